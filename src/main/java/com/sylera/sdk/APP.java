package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * APP相关信息
 */
public class APP {

	/**
	 * 清除保存的 appInfo 信息
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		FTPComm.a("appInfo", context);
	}

	/**
	 * 获取 APP 信息
	 * 
	 * @param context
	 * @return JSONObject
	 */
	public static JSONObject getInfo(Context context) {
		return FTPComm.a(context, ApiUrls.getAppInfoUrl(context),
				"getAPPInfo");
	}

	/**
	 * 获取 APP 视频列表
	 * 
	 * @param context
	 * @param length
	 *            每页的行数
	 * @param page
	 *            当前页数
	 * @return JSONObject
	 */
	public static JSONObject getVideo(Context context, String length,
			String page) {
		return FTPComm.a(context,
				ApiUrls.getAppVideosUrl(context, length, page),
				"getAPPVideo");
	}

	/**
	 * 获取 APP 视频列表，请求中带有 json_array 参数
	 * 
	 * @param context
	 * @param length
	 *            每页的行数
	 * @param page
	 *            当前页数
	 * @param s
	 *            s 参数
	 * @param key
	 *            key 参数
	 * @return JSONObject
	 */
	public static JSONObject getVideo(Context context, String length,
			String page, String s, String key) {
		return FTPComm.a(context, ApiUrls.getAppVideosJsonUrl(context, length,
				page, s, key), "getAPPVideo");
	}

	/**
	 * 保存 appkey、secret 和客户端信息，并请求激活客户端
	 * 
	 * @param context
	 * @param appkey
	 * @param secret
	 * @return JSONObject
	 */
	public static JSONObject init(Context context, String appkey, String secret) {
		FTPComm.a("appInfo", context, "appkey", appkey);
		FTPComm.a("appInfo", context, "secret", secret);
		FTPComm.a("clientInfo", context, "clientInfo", FTPComm
				.a(context).toString());

		String url = ApiUrls.getActivationUrl(context, appkey);
		DebugLog.log("app video " + url);
		return FTPComm.a(context, url, "getAPPVideo");
	}

}
