/*
 * Loads a detail page with a mobile browser User-Agent and stores its unescaped title. It then
 * gets the video URL data from getVideoUrlJson.getJson for the same URL and returns the JSON text
 * holding title and videourl. Null comes back when the page fetch or that lookup yields null.
 */
package com.vallelin.web.video.parse;

import android.text.Html;

import com.vallelin.lianzi.util.getVideoUrlJson;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class LeTVVideoUrlRetriver extends AbsVideoUrlRetriver {
	private static final String TITLE_PAT = "<title>([\\s\\S]*?)</title>";
	
	@Override
	protected Header[] getHeader()
	{
		Header[] headers={ new BasicHeader("Connection", "Keep-Alive"),
		new BasicHeader("Accept-Language", "zh-CN, en-US"),
		new BasicHeader("Connection", "Keep-Alive"),
		new BasicHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
		new BasicHeader("User-Agent", "Mozilla/5.0 (izPad; U; CPU OS 5_0 like Mac OS X; zh-cn) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8J3 Safari/6533.18.5"),
		new BasicHeader("Accept-Charset","utf-8")
		};
		return headers;
	}
	
	@Override
	public String getVideoUrl(final String strVideoDetailUrl) {
		String strContent = doGetContent(strVideoDetailUrl);
		if (strContent != null) {
			String strTitle = Regex.pattern(strContent, TITLE_PAT);
			// Html.fromHtml turns entities such as &amp; into text; a null title stays null, which
			// makes putResult drop the title key.
			strTitle = strTitle == null ? null : Html.fromHtml(strTitle).toString();
			putResult("title", strTitle);
			
			String result = getVideoUrlJson.getJson(strVideoDetailUrl);
			if(result != null){
				JSONObject jResult = putResult(VIDEOURL,result.toString());
				return jResult.toString();
			}
		}
		return null;
	}
}
