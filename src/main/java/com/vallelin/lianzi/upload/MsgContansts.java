/*
 * Holds the device fields shared by upload messages and builds them in two ways: as a JSONObject
 * with platform, hardware and app version, or as a hand-built JSON string that also nests the
 * caller, type and message.
 */
package com.vallelin.lianzi.upload;

import android.content.Context;
import android.os.Build;

import com.vallelin.lianzi.util.UtilClass;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgContansts {
	public static String MODULE_TYPE_VIDEOPLAYER = "videoplayer";
	public static String MSG_TYPE = "type";
	public static final String MSG_TYPE_CANNOT_PLAY = "cannotplay";
	public static final String MSG_TYPE_CANNOT_PARSE = "cannotparse";
 
	public static String PLATFORM_KEY = "platform";
	public static final String KEY_VERSION = "version";
	
	/**
	 * Android release appended to a fixed prefix, so a device on release 9 gives android9.
	 */
	public static String PLATFORM = "android" + Build.VERSION.RELEASE;
	public static String HardwarePLATFORM_KEY = "hardware";
	public static String HardwarePLATFORM = Build.HARDWARE;
	
	public static JSONObject genBaseJsonObj(Context context) throws JSONException{
		JSONObject json = new JSONObject();
		json.put(PLATFORM_KEY, PLATFORM);
		json.put(HardwarePLATFORM_KEY, HardwarePLATFORM);
		json.put(KEY_VERSION,UtilClass.getVersionName(context));
		return json;
	}

	/**
	 * Values are joined in as they are, with no JSON escaping. Unlike genBaseJsonObj it carries no
	 * version, and errmsg here is a nested object whose type key is type rather than msgtype.
	 */
	public static String getBaseJsonStr(String caller ,String type,String msg){
		StringBuffer jsonBuffer = new StringBuffer();
		return 
			jsonBuffer
			.append("{")
				.append("\"" + PLATFORM_KEY + "\":\"" + PLATFORM + "\"")
				.append(",\"" + HardwarePLATFORM_KEY + "\":\"" + HardwarePLATFORM + "\"")
				.append(",\"" + AlarmUploadMsgToServer.ERRMSG  + "\":")
				.append("{")
					.append("\"" + AlarmUploadMsgToServer.KEY_MODULE + "\":\"" + caller + "\"")
					.append(",\"type\":\"" + type + "\"")
					.append(",\"" + AlarmUploadMsgToServer.KEY_DETAIL  + "\":\""+ msg + "\"")
				.append("}")
			.append("}")
			.toString();
	}
}
