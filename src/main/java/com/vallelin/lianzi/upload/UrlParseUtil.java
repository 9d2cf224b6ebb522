/*
 * Pulls values out of text and URLs by searching for fixed markers, and builds full image URLs by
 * prefixing a server base.
 */
package com.vallelin.lianzi.upload;

import android.text.TextUtils;

import com.vallelin.login.core.ServerAddressConstants;

public class UrlParseUtil {
	
	
	/**
	 * Plain concatenation, so no slash is added or removed between the base and the path.
	 */
	public static String getImageRealUrl(String relativePath) {
		return ServerAddressConstants.getQQLZLOGOURLBASE() +relativePath;
	}
	
	//text=vallelin=/public/pic/20150430212059692470.jpg
	public static String getImageUrl(String preUrl) {
		// Example: "text=vallelin=/a.jpg" gives "/a.jpg". Without "vallelin=", indexOf is -1, so
		// the cut starts at 8 and the first 8 characters are dropped.
		return TextUtils.isEmpty(preUrl)?"":preUrl.substring(preUrl.indexOf("vallelin=")+"vallelin=".length());
	}
	
	//text=vid=0_DexzAe2i
	public static String getVid(String preVid) {
		// Takes the text after the first vid= up to the next &, or to the end when no & follows;
		// for example, text=vid=ab&x=1 gives ab. Without vid=, indexOf gives -1, so the cut starts
		// at index 3.
		return TextUtils.isEmpty(preVid)?"":preVid.substring(preVid.indexOf("vid=")+"vid=".length()).indexOf("&")
				>=0?preVid.substring(preVid.indexOf("vid=")+"vid=".length()).substring(0,preVid.substring(preVid.indexOf("vid=")+"vid=".length()).indexOf("&")):preVid.substring(preVid.indexOf("vid=")+"vid=".length());
	}
	
	//http://v.qq.com/txyp/vspage_search/index.html?subcat=20114&jc_appid=APP_ID&keyword=%e5%b0%8f%e9%ac%bc%e5%bd%93%e5%ae%b6&subcat=20114&airplay=&pos=0
	public static String getSubCatId(String netUrl) {
        // Unlike getVid, text without subcat= gives an empty string. Only the first subcat=
        // counts, so a=1&subcat=20114&b=2 gives 20114, and a value at the very end is taken whole.
        return TextUtils.isEmpty(netUrl)?"":!netUrl.contains("subcat=")?"":netUrl.substring(netUrl.indexOf("subcat=")+"subcat=".length()).indexOf("&")>=0?netUrl.substring(netUrl.indexOf("subcat=")+"subcat=".length()).substring(0,netUrl.substring(netUrl.indexOf("subcat=")+"subcat=".length()).indexOf("&")):netUrl.substring(netUrl.indexOf("subcat=")+"subcat=".length());
	}
}
