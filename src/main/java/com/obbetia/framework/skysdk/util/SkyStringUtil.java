package com.obbetia.framework.skysdk.util;

public class SkyStringUtil {

	/**
	 * True for null and for a string of length 0.
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}
}
