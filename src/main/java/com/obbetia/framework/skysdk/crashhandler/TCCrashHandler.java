/*
 * Installs itself as the process-wide default uncaught-exception handler when its single static
 * instance is built. On a crash it turns the throwable into one string, wraps it with the current
 * package name in a TCCrashInfo, and sends its serialized bytes as a command through
 * SkyApplication; then it shows a toast, waits half a second and kills the process. The
 * reportError and postCrashInfo paths store the package name in shared fields and either send the
 * same command or only log on a background thread. The times map holds start timestamps per event
 * key or per context class between begin/resume and end/pause calls.
 */
package com.obbetia.framework.skysdk.crashhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.vallelin.lianzi.util.LogUtil;
import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class TCCrashHandler implements Thread.UncaughtExceptionHandler {
	
	//命令头
	final private static String cmdHeader = "elraro://com.elraro.system/com.elraro.system.SystemService?cmd=";
	/**
	 * Tag for the android Log calls in uncaughtException.
	 */
	final String TAG = "tcexception";
	/**
	 * Set by register and both reportError overloads; read by the one-argument postCrashInfo when
	 * its thread runs.
	 */
	String pkgName;
	
	private String dev_id;
	private static final String VERSION_NAME = "VERSION_NAME";
	private static final String VERSION_CODE = "VERSION_CODE";
	private Context context;
	/**
	 * Starts at 0; setUid only ever raises it to a positive value.
	 */
	int u_id;

	// 只要用这里就可以了
	public static TCCrashHandler getInstance() {
		// INSTANCE is built eagerly, so the first use of this class runs the private constructor
		// and installs the handler.
		return INSTANCE;
	}

	final void commitEvents(Context context) {
	}

	// 获取当前毫秒时间戳
	private String getCurTimeInMS() {
		// Wall-clock milliseconds as a decimal string; this is the value stored in times.
		return String.valueOf(System.currentTimeMillis());
	}
	public static void main(String args[]){
		// Sets the shared fields directly, then posts a stack written in the same unseparated
		// frame format that collectThrowableInfo produces; postCrashInfo only logs it on a new
		// thread.
		getInstance().u_id = 9527;
		getInstance().dev_id = "01234567788aeb";
		getInstance().pkgName = "com.obbetia.sampleuser";
		getInstance().postCrashInfo("com.obbetia.tvos.pushservice.test.MainActivity.causeException(MainActivity.java:60)"
				+ "com.obbetia.tvos.pushservice.test.MainActivity.onClick(MainActivity.java:50)"
				+ "android.view.View.performClick(View.java:3511)"
				+ "android.view.View.onKeyUp(View.java:6073)"
				+ "android.widget.TextView.onKeyUp(TextView.java:5541)"
				+ "android.view.KeyEvent.dispatch(KeyEvent.java:2915)"
				+ "android.view.View.dispatchKeyEvent(View.java:5500)"
				+ "android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
				+ "android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
				+ "android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
				+ "android.view.ViewGroup.dispatchKeyEvent(ViewGroup.java:1246)"
				+ "com.android.internal.policy.impl.PhoneWindow$DecorView.superDispatchKeyEvent(PhoneWindow.java:1883)"
				+ "com.android.internal.policy.impl.PhoneWindow.superDispatchKeyEvent(PhoneWindow.java:1361)"
				+ "android.app.Activity.dispatchKeyEvent(Activity.java:2324)"
				+ "com.android.internal.policy.impl.PhoneWindow$DecorView.dispatchKeyEvent(PhoneWindow.java:1810)"
				+ "android.view.ViewRootImpl.deliverKeyEventPostIme(ViewRootImpl.java:3327)"
				+ "android.view.ViewRootImpl.handleFinishedEvent(ViewRootImpl.java:3300)"
				+ "android.view.ViewRootImpl.handleMessage(ViewRootImpl.java:2460)"
				+ "android.os.Handler.dispatchMessage(Handler.java:99)"
				+ "android.os.Looper.loop(Looper.java:137)"
				+ "android.app.ActivityThread.main(ActivityThread.java:4424)"
				+ "java.lang.reflect.Method.invokeNative(Native Method)"
				+ "java.lang.reflect.Method.invoke(Method.java:511)"
				+ "com.android.internal.os.ZygoteInit$MethodAndArgsCaller.run(ZygoteInit.java:848)"
				+ "com.android.internal.os.ZygoteInit.main(ZygoteInit.java:575)"
				+ "dalvik.system.NativeStart.main(Native Method)");
	}
	/**
	 * 发送消息至TC
	 */
	private void sendErrorCmd(String exceptionContent){

		// The package name comes from SkyContext, not from the pkgName field; a failed send is
		// only printed inside submitUncaughtException and its result is ignored here.
		TCCrashInfo tcCrashInfo = new TCCrashInfo();
		//包名
		tcCrashInfo.setPacakgeName(SkyContext.getContext().getPackageName());
		//异常内容
		tcCrashInfo.setExceptionContent(exceptionContent);

		//提交
		submitUncaughtException(tcCrashInfo);
	}

	/** 取到这个设备唯一标识符，这里只是个模拟 */
	private void setDevId() {
		try {
			dev_id = "0123456789abcdef";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a flat key/value map and compiles it to a string with SkyJSONUtil. If the package
	 * lookup fails, the two version keys are absent. Build fields that share a key name overwrite
	 * earlier entries.
	 */
	private static String collectCrashDeviceInfo(Context ctx) {
		Map<String, String> infos = new HashMap<String, String>();
		try {

			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				infos.put(VERSION_NAME,
						pi.versionName == null ? "not set" : pi.versionName);
				infos.put(VERSION_CODE, String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(">abc<, " + e.getMessage());
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// get(null) reads static fields; any field that cannot be read is logged and
				// skipped.
				infos.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				LogUtil.e(">abc<, " + e);
			}
		}
		return SkyJSONUtil.getInstance().compile(infos);
	}

	private int getDebug() {
		return 0;
	}

	private void showException() {
		new Thread() {

			@Override
			public void run() {
				LogUtil.i("abc, toast show Error Msg");

				String show = SkyContext.getContext().getApplicationContext()
						.getPackageName()
						+ "异外停止！";
				// Toast needs a thread with a Looper, so this thread prepares one; loop() then
				// blocks until the process is killed.
				Looper.prepare();
				Toast.makeText(SkyContext.getContext(), show,
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}

		}.start();
	}

	private static final TCCrashHandler INSTANCE = new TCCrashHandler();
	/**
	 * Keys are event keys or context class strings; values are getCurTimeInMS strings.
	 */
	private Map times;

	/**
	 * Produces toString, then "^-^", then every frame with no separator, e.g.
	 * "java.lang.NullPointerException^-^a.B.c(B.java:1)a.B.d(B.java:2)"; causes are not included.
	 */
	public String collectThrowableInfo(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		sb.append(ex.toString());
		sb.append("^-^");
		
		StackTraceElement[] traceElements = ex.getStackTrace();
		for (int i = 0; i < traceElements.length; i++) {
			sb.append(traceElements[i].toString());
		}

		return sb.toString();
	}

	public String collectThrowableInfoOld(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// Prints each cause in the chain after ex itself into the same writer.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String data = sw.toString();
		pw.close();
		LogUtil.i("abc, " + data);
		return data;
	}

	public void onEvent(Context context, String key) {
		LogUtil.i(">abc<, action = " + key);
		// Null or empty keys are ignored here and in onEventBegin and onEventEnd.
		if (key == null || key.equals("")) {
			return;
		}
		String curTime = getCurTimeInMS();
	}

	public void onEventBegin(Context context, String key) {
		LogUtil.i(">abc<, action = " + key);
		if (key == null || key.equals("")) {
			return;
		}
		// Beginning the same key again overwrites its earlier start time.
		times.put(key, getCurTimeInMS());
	}

	public void onEventEnd(Context context, String key) {
		if (key == null || key.equals("")) {
			return;
		}

		times.remove(key);
	}

	public void onPause(Context context) {
		// The key is Class.toString(), e.g. "class com.x.MainActivity", the same form onResume
		// stores, so a pause removes the matching resume entry.
		String name = context.getClass().toString();
		times.remove(name);
	}

	public void onResume(Context context) {
		String name = context.getClass().toString();
		times.put(name, getCurTimeInMS());
	}

	public void postCrashInfo(final String stack) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// u_id and pkgName are read when the thread runs, not when postCrashInfo is
				// called, so later changes to them can show up in this log.
				LogUtil.i("abc, u_id = " + u_id + ", pkgName = " + pkgName
						+ ", stack = " + stack);
				
			}

		}).start();
	}

	public void postCrashInfo(final String pkgName, final String stack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The pkgName parameter shadows the field, so the field is neither read nor
				// changed here.
				LogUtil.i("abc, u_id = " + u_id + ", pkgName = " + pkgName
						+ ", stack = " + stack);
			}

		}).start();
	}

	public void register(final Context context) {
		this.context = context;	
		// Cached so postCrashInfo logs this app's package name.
		pkgName = context.getPackageName();
		new Thread(new Runnable() {

			@Override
			public void run() {
				commitEvents(context);
			}

		}).start();
	}

	public void reportError(Context context, String error) {
		pkgName = context.getPackageName();
		// Only logs through postCrashInfo; unlike the String overload, no command is sent.
		postCrashInfo(error);
	}

	public void reportError(String pkgName, String errorInfo)
	{
		this.pkgName = pkgName;
		sendErrorCmd(errorInfo);
	}
	public void setDebug(int debug) {
	}

	public void setUid(int u_id) {
		// Zero or negative values are ignored and the previous u_id is kept.
		if (u_id > 0) {
			this.u_id = u_id;
		}
	}

	/**
	 * The command is sent synchronously first, so it goes out before the process dies. The toast
	 * runs on its own thread, and the 500 ms sleep gives it time to appear; an interrupt only
	 * shortens the wait. The process is then killed and System.exit(1) is also called. No
	 * previously installed default handler is invoked.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		Log.i(TAG, "uncaughtException********************************************");
		sendErrorCmd(collectThrowableInfo(ex));
		showException();
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		Log.i(TAG, "abc, killProcess, exit...");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * 提交异常信息
	 */
	public boolean submitUncaughtException(TCCrashInfo crashInfo) {

		// True only if building the URI and sendCommand both finish without throwing. The command
		// name is appended to cmdHeader, and the payload is TCCrashInfo's Java-serialized bytes,
		// which are null if serialization failed.
		boolean flag = false;
		try {

			SkyCmdURI cmdURI = new SkyCmdURI(cmdHeader
					+ "TC_SYSTEM_CMD_PROCESS_UNCAUGHTEXCEPTION");
			SkyApplication.getApplication().sendCommand(
					SkyContext.getListener(), cmdURI, crashInfo.getBytes());
			flag = true;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return flag;
	}

	private TCCrashHandler() {
		// times is created before the handler is installed, and installing it replaces any
		// existing default handler.
		times = new HashMap();
		
		Thread.setDefaultUncaughtExceptionHandler(this);
		setDevId();
	}

}
