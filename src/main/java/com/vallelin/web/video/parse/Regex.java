/*
 * Returns capture group 1 of the first match of strRegex in strHtml, or null when either input is
 * null or nothing matches; the pattern needs a group, else group(1) throws.
 */
package com.vallelin.web.video.parse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {
	public static String pattern(final String strHtml,final String strRegex){
		if(strHtml == null || strRegex == null){
			return null;
		}
		
		String strResult = null;
		Pattern pType = Pattern.compile(strRegex);
		Matcher mType = pType.matcher(strHtml);
		if(mType.find()){
			strResult = mType.group(1);
		}
		return strResult;
	}
}
