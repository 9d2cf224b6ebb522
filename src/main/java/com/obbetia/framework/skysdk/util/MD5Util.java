package com.obbetia.framework.skysdk.util;

/**
 * MD5 of a string as 32 lower-case hex digits (the same digest as MD5.md5s).
 */
public class MD5Util {

	public static String getMD5String(String s) {
		return MD5.md5s(s);
	}
}
