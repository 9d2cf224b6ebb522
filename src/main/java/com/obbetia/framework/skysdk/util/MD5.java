package com.obbetia.framework.skysdk.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digest of a string's UTF-8 bytes, as 32 lower-case hex digits.
 */
public class MD5 {

	public static String md5s(String plainText) {
		return DigestUtils.md5Hex(plainText);
	}
}
