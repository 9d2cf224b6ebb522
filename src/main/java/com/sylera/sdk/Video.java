package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Video calls of the open API.
 */
public class Video {

	/**
	 * The play addresses of the video vid for a mobile device, or the error reply of FTPComm.
	 */
	public static JSONObject getVideoAddress(Context context, String vid) {
		return FTPComm.a(context, ApiUrls.getVideoAddressUrl(context, vid), "getVideoAddress");
	}
}
