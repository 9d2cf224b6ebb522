/*
 * Picks a retriever from the detail URL: only URLs containing one fixed host substring go to a new
 * WLVideoUrlRetriver. Other URLs are logged and give null, null or empty input gives null
 * silently, and any exception is logged and gives null.
 */
package com.vallelin.web.video.parse;

import android.annotation.SuppressLint;

import io.vov.vitamio.utils.Log;

public class ParseUrl {

	@SuppressLint("NewApi")
	public static String parse(String videoDetailUrl) {
		String VideoUrl = null;
		
		try {
			if (videoDetailUrl != null && !videoDetailUrl.isEmpty()) {
				if (videoDetailUrl.contains("56.com")) {
					VideoUrl = new WLVideoUrlRetriver().getVideoUrl(videoDetailUrl);
				} else{
					Log.e(ParseUrl.class.toString(), "CP url NOT SUPPORTED," + videoDetailUrl);
				}
			}
		}catch (Exception e){
			Log.e(ParseUrl.class.toString(), "ex :" + e.getMessage());
		}
		
		return VideoUrl;
	}
}
