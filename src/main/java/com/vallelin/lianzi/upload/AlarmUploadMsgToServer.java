/*
 * Sends one alarm message to the alarm server in a blocking POST. The caller, type and text go
 * into an inner JSON object, which is stored as a string under errmsg in the device base object
 * from MsgContansts. The whole object is sent as the data form field.
 */
package com.vallelin.lianzi.upload;

import android.content.Context;
import android.text.TextUtils;

import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AlarmUploadMsgToServer extends AbsUploadMsgToServer {

	private static final String TAG = "AlarmUploadMsgToServer";
	public static final String KEY_MODULE = "module";
	public static final String KEY_MSG_TYPE = "msgtype";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_DATA = "data";
	public static final String ERRMSG = "errmsg";
	@Override
	public boolean doPushMsg(Context context,String caller, String msgtype, String msg) {
		//params caller , msgtype,msg, platform 
		if(TextUtils.isEmpty(caller)){
			// Each null or empty argument becomes UNKNOWN, so every key in the inner object has a
			// value.
			caller ="UNKNOWN";
		}
		if(TextUtils.isEmpty(msgtype)){
			msgtype ="UNKNOWN";
		}
		if(TextUtils.isEmpty(msg)){
			msg ="UNKNOWN";
		}
		try {
			String url = ServerAddressConstants.getSERVER_ALARM();
			JSONObject errJson = new JSONObject();
			errJson.put(KEY_MODULE, caller);
			errJson.put(KEY_MSG_TYPE,msgtype);
			errJson.put(KEY_DETAIL, msg);
			
		    JSONObject jsonObj = MsgContansts.genBaseJsonObj(context);
			// errmsg holds the inner object as an escaped string, not as a nested JSON object.
			jsonObj.put(ERRMSG,errJson.toString());
			
			
			Log.d(TAG,"JSON to UPLOAD:" + jsonObj.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(KEY_DATA, jsonObj.toString()));
			
			String responseContent = ServerRequestUtil.doPostContent(url, params);
			
			Log.d(TAG,"JSON to UPLOAD response:" + responseContent);
		} catch (Exception e) {
			Log.e(TAG,"JSON to UPLOAD EX:" + e.getMessage());
		}
		
		// Failures are only logged, so true is returned whatever the server answers or whether the
		// post was made at all.
		return true;
	}

}
