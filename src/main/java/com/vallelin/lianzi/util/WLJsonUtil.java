package com.vallelin.lianzi.util;

import com.vallelin.lianzi.bean.WLOneMovieBean;
import com.vallelin.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the third-party video site's replies: the page lookup {"info":{"vid":...}} gives the
 * video id, and the video API's address reply {"info":{"vid":...,"rfiles":[{"url":
 * ...}]}} (or "url" in place of "rfiles") gives the playable address. Either object may also
 * stand at the top level.
 */
public class WLJsonUtil {

	private static final String TAG = "WLJsonUtil";

	/** The id of the last video read by getVid or getMovieinfo. */
	public static String vid;

	private static JSONObject info(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		JSONObject info = root.optJSONObject("info");
		return info == null ? root : info;
	}

	/** The video id in a page lookup reply, or null when it has none. */
	public static String getVid(String json) {
		try {
			String id = info(json).optString("vid");
			if (id.length() > 0) {
				vid = id;
				return id;
			}
		} catch (Exception e) {
			Log.e(TAG, "getVid: " + e.getMessage());
		}
		return null;
	}

	/** Fills the bean from a video address reply; isParseSuccessed tells whether an address was found. */
	public static void getMovieinfo(String json, WLOneMovieBean bean) {
		bean.isParseSuccessed = false;
		try {
			JSONObject info = info(json);
			String url = info.optString("url");
			JSONArray files = info.optJSONArray("rfiles");
			if (files != null && files.length() > 0) {
				url = files.getJSONObject(0).optString("url", url);
			}
			if (info.optString("vid").length() > 0) {
				vid = info.optString("vid");
			}
			bean.setUrl(url);
			bean.isParseSuccessed = url.length() > 0;
		} catch (Exception e) {
			Log.e(TAG, "getMovieinfo: " + e.getMessage());
		}
	}
}
