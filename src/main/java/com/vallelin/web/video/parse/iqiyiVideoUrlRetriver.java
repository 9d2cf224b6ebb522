/*
 * Parses the detail page with Jsoup and reads player attributes from the div with id flashbox to
 * compose a cache address; getVideoUrl returns null on every path.
 */
package com.vallelin.web.video.parse;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class iqiyiVideoUrlRetriver extends AbsVideoUrlRetriver {
	private static final String fixModel = "http://cache.video.qiyi.com/vd/";
	private static final String tag = "TSS";
		
	@Override
	public String getVideoUrl(final String strVideoDetailUrl) {
		String content = doGetContent(strVideoDetailUrl);

		Elements ele_divFlashbox = Jsoup.parse(content).select("div#flashbox");
		if(ele_divFlashbox != null && ele_divFlashbox.hasAttr("data-player-videoid")){
			String strVideoID = ele_divFlashbox.attr("data-player-videoid");
			String tvid = ele_divFlashbox.attr("data-player-aid");
			// cpid holds the data-player-tvid attribute, and tvid holds data-player-aid.
			String cpid = ele_divFlashbox.attr("data-player-tvid");
			String videoUrl = fixModel + cpid + "/" + strVideoID + "/";
			return null;
		}
		return null;
	}
	
}
