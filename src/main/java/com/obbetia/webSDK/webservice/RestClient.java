/*
 * Builds and sends a remote call for namespace/controller/action through a RestCommunicator. Calls
 * run synchronously, or, once a callback listener is set, on a ThreadPool worker whose CallTask
 * reports back through that listener. The session is static and shared by all clients, and without
 * it callFunc refuses to send. Optional signing adds a timestamp, appid and a signature made with
 * authKey, and signed replies are decoded with the same key. setAsyncCallbackListener must come
 * before async use, and finish destroys the pool.
 */
package com.obbetia.webSDK.webservice;

import com.obbetia.webSDK.thread.ITask;
import com.obbetia.webSDK.thread.ThreadPool;
import com.obbetia.webSDK.webservice.base.authorization.Verify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RestClient {

	protected static String session = "";

	String namespace = "";
	String controller = "";

	protected RestCommunicator communicator = null;
	protected IAsyncCallbackListener asyncCallBackListener = null;
	protected ThreadPool threadPoolManager = null;
	
	//VerifyToken
	protected String appID = "";
	protected String authKey = "";

	public RestClient(String entryPoint, String namespace, String controller) {
		this.namespace = namespace;
		this.controller = controller;
		communicator = new RestCommunicator(entryPoint);
	}

	/**
	 * 异步调用
	 */
	private void asyncCallFunc(String actionName, List params) {
		asyncCallFunc(actionName, params, false);
	}

	private void asyncCallFunc(String actionName, List params, boolean isEncrypt) {
		// threadPoolManager exists only after setAsyncCallbackListener; the task carries the
		// encrypt flag so the worker decrypts its own reply.
		ThreadPool.WorkThread thread = threadPoolManager.getExecutor();
		CallTask task = new CallTask(this, actionName, params);
		task.isEncrypt = isEncrypt;
		thread.setTask(task);
		thread.startTask();
	}


	/**
	 * 回调 调用
	 */
	private RestCallResult callFunc(String actionName, List params) {
		RestCallResult resultObject = null;
		if (asyncCallBackListener == null) {
			try {
				resultObject = communicator.syncCallFunc(actionName, params);
			} catch (Exception e) {
				// Exceptions thrown by the communicator become a 700 result instead of
				// propagating.
				resultObject = new RestCallResult(RestCallResult.OtherErrorCode, e.getMessage());
			}
		} else {
			// 异步调用
			asyncCallFunc(actionName, params);

			resultObject = RestCallResult.NULL;
		}
		return resultObject;
	}

	public static String getSession() {
		return RestClient.session;
	}

	public static void setSession(String session) {
		RestClient.session = session;
	}

	public RestCallResult callFunc(String actionName, Map params) {
		return callFunc(actionName, params, false);
	}

	/**
	 * Rpc 调用
	 */
	public RestCallResult callFunc(String actionName, Map params,boolean isEncrypt) {

		RestCallResult resultObject = null;

		String session = getSession();
		// A null or empty session yields an 800 result without any network traffic.
		if (session == null || session.equals("")) {

			System.out.println("NoSession :: no session no communication, that's the rule");
			resultObject = new RestCallResult(RestCallResult.NoSessionErrorCode,"no session no communication, that's the rule");

			return resultObject;
		}

		List args = new ArrayList();
		// Order matters: the _r route and _s session come first, then the map entries, then the
		// signing fields. The signature covers everything added before it.
		args.add(new CallParam("_r", namespace + "/" + controller + "/" + actionName));
		args.add(new CallParam("_s", getSession()));

		Iterator iter = params.keySet().iterator();
		while (iter.hasNext()) {
			// Keys and values are cast to String, so other types throw ClassCastException; a null
			// value is sent as an empty string.
			String key = (String) iter.next();
			String val = (String) params.get(key);

			if (val == null)
				val = "";
			args.add(new CallParam(key, val));
		}
		
		if(isEncrypt){
			//verifytoken
			long timestamps = System.currentTimeMillis()/1000;
			args.add(new CallParam("timestamp",timestamps));
			
			args.add(new CallParam("appid",appID));
			
			
			// sig is computed over the list as it stands, so it excludes itself; params added
			// after this line go out unsigned.
			String sig = Verify.getSignature(authKey,args);
			args.add(new CallParam("sig",sig));
		}
		
		// Signed async calls go straight to the pool with the encrypt flag set. The NULL result
		// then passes through toDecrypt unchanged, because its object is null.
		if (isEncrypt && asyncCallBackListener != null) {
			asyncCallFunc(actionName, args, true);
			resultObject = RestCallResult.NULL;
		} else {
			resultObject = callFunc(actionName, args);
		}
		
		if(isEncrypt){
			resultObject = toDecrypt(resultObject);
		}
		
		return resultObject;
	}

	public void finish() {
		if (threadPoolManager != null) {
			threadPoolManager.destroy();
		}
	}
	
	public String getAppID() {
		return appID;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setAsyncCallbackListener(IAsyncCallbackListener listener) {
		asyncCallBackListener = listener;
		// Each call creates a new ThreadPool for later asynchronous dispatch.
		threadPoolManager = new ThreadPool();
	}
	
	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public void setHttpMethod(String method) {
		communicator.setRequestMethod(method);
	}

	public RestCallResult toDecrypt(RestCallResult resultObject){
		// Only the decoded body is carried over: the input's error code and message are not
		// copied, and a null or empty body yields NULL.
		RestCallResult rco = RestCallResult.NULL;
		
		if(resultObject.getObject()!=null && !resultObject.getObject().toString().equals("")){
			String objectStr = Verify.strCode(resultObject.getObject().toString(), false,authKey);
			rco = new RestCallResult(objectStr);
		}
		
		return rco;
	}

	public class CallParam {
		public String name = "";
		public Object value = null;
		
		public CallParam(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	public class CallResult {
		public String actionName = "";
		public RestCallResult value = null;

		public CallResult(String actionName, RestCallResult value) {
			this.actionName = actionName;
			this.value = value;
		}

		/**
		 * A missing result counts as the generic 700 error.
		 */
		public int getErrorCode() {
			if (value == null)
				return RestCallResult.OtherErrorCode;
			return value.getErrorCode();
		}

		public String getErrorMessage() {
			if (value == null)
				return "";
			return value.getErrorMessage();
		}
	}

	public class CallTask implements ITask {

		private String actionName = "";
		private List params = null;
		private RestClient restClient = null;
		private boolean isEncrypt = false;

		CallTask(RestClient webs, String actionName, List params) {
			this.restClient = webs;
			this.actionName = actionName;
			this.params = params;
		}

		@Override
		public void execute() {
			// Runs on the worker thread, so onCallbackInThread is invoked away from the caller's
			// thread.
			RestCallResult result = communicator.syncCallFunc(actionName, params);
			if (isEncrypt) {
				result = this.restClient.toDecrypt(result);
			}
			this.restClient.asyncCallBackListener
					.onCallbackInThread(new CallResult(actionName, result));
		}

	}

	public interface IAsyncCallbackListener
	{
		public void onCallbackMainThread(CallResult cr);
		public void onCallbackInThread(CallResult cr);
	}
}
