/*
 * Fetches upgrade JSON from a URL with blocking HTTP GETs, trying up to five times, and hands the
 * first non-empty body to upgradeJSONParse.
 */
package com.vallelin.lianzi.upgrade;

import android.text.TextUtils;

import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.Log;

import net.tsz.afinal.FinalHttp;

public class upgradeParse {
	
	protected static final String tag = "upgradeParse";
	/**
	 * Read once, when the class is first loaded; getUpgradeInfo does not use it and takes its URL
	 * as an argument instead.
	 */
	public static final String jsonserver = ServerAddressConstants.getQQLZUPGRADESERVLET();
	public static upgradeInfo getUpgradeInfo(String url){
		   upgradeInfo info;
			String content = "";
			int i=0;
			//get download json from server
			while(i<5){
				  // A fresh client is built for each attempt, each with its own retry count of 3
				  // and a 5000 ms timeout.
				  FinalHttp fh = new FinalHttp();
				  fh.addHeader("Accept-Charset", "UTF-8");
				  fh.configCharset("UTF-8");
				  fh.configCookieStore(null);
				  fh.configRequestExecutionRetryCount(3);
				  fh.configTimeout(5000);
				  fh.configUserAgent("Mozilla/5.0");
				  content = (String) fh.getSync(url);
				  Log.d(tag, "download url :" +  url + " content:" + content + " times:" + (i + 1));
				  // A null or empty body counts as a failed try: wait one second and count it, so
				  // five empty replies leave i at 5 and end the loop.
				  if(TextUtils.isEmpty(content)){
					  try{
					  Thread.sleep(1000);
					  }catch(Exception e){}
					  i++;
				  }else{
					  break;
				  }
			}
			// i reaches 5 only when every try came back empty, so null here means no content was
			// ever received.
			if(i>=5){
				info = null;
				return info;
			}
			info = upgradeJSONParse.Parse(content);
		return info;
	}
}
