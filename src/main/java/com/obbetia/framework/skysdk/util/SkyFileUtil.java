package com.obbetia.framework.skysdk.util;

import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public class SkyFileUtil {

	/**
	 * Where downloads go when a task names no path: the download folder under SKY_DIR.
	 */
	public static String getDownloadLocation() {
		return SkyGeneralProperties.SKY_DIR + "/download";
	}
}
