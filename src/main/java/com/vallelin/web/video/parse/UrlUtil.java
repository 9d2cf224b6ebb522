/*
 * Maps a site host through the app settings and names the source site of a detail URL as a string
 * resource id.
 */
package com.vallelin.web.video.parse;

import com.vallelin.config.NetSettings;
import com.vallelin.lianzi.R;

import io.vov.vitamio.utils.Log;

public class UrlUtil {
	/** Where a video site's host points: setting site.HOST, default the host itself. */
	public static String host(String host) {
		return NetSettings.get("site." + host, host);
	}

	/**
	 * Substring checks run in order and the first hit wins; a URL matching none keeps the
	 * unknown-site id and is logged under ParseUrl's class name. A null URL throws.
	 */
	public static int getCPResId(String detailUrl) {

		int id = R.string.video_from_unknown;
		if (detailUrl.contains(".qq.com")) {
			id = R.string.video_from_qq;
		} else if (detailUrl.contains("qiyi.com")) {
			id = R.string.video_from_iqiyi;
		} else if (detailUrl.contains("youku.com")) {
			id = R.string.video_from_youku;
		} else if (detailUrl.contains("sohu.com")) {
			id = R.string.video_from_sohu;
		} else if (detailUrl.contains("ku6.com")) {
			id = R.string.video_from_6ku;
		} else if (detailUrl.contains("56.com")) {
			id = R.string.video_from_56;
		} else{
			Log.e(ParseUrl.class.toString(), "P A R S E url not included," + detailUrl);
		}

		return id;
	}
}
