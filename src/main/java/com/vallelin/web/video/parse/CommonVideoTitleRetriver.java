/*
 * Fetches a page and returns the text of its first non-empty title, read up to the next '<'. It
 * returns null when the URL is empty or nothing was fetched, and an empty string when no title tag
 * has text.
 */
package com.vallelin.web.video.parse;

import android.text.TextUtils;

import com.vallelin.utils.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonVideoTitleRetriver extends AbsVideoUrlRetriver {
	private static final String TAG = "CommonVideoTitleRetriver";
	
	public String getTitleFromContent(final String url)
	{
		String content = null;
		if (TextUtils.isEmpty(url)){
			Log.e(TAG, "getTileFromContent url is empty"); 
		}else{
			content = doGetContent(url);
			if(!TextUtils.isEmpty(content)){
				Pattern p=Pattern.compile("<title>([^<]*)");
				Matcher m=p.matcher(content);  
				for(; m.find(); ){
					if(!TextUtils.isEmpty(m.group(1))){
						return m.group(1);
					}
				}
				return "";
			}
		}
		return null;
	}
}
