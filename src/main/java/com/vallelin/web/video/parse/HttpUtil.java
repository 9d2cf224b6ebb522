/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallelin.web.video.parse;

public class HttpUtil {
	
}
