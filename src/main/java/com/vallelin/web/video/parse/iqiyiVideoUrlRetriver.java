package com.vallelin.web.video.parse;

import org.a.d.f;
import org.a.h;

/**
 * Not reached from ParseUrl.parse, which dispatches only 56.com URLs.
 */
public class iqiyiVideoUrlRetriver extends AbsVideoUrlRetriver {
	private static final String fixModel = "http://cache.video.qiyi.com/vd/";
	private static final String tag = "TSS";
		
	@Override
	public String getVideoUrl(final String strVideoDetailUrl) {
		String content = doGetContent(strVideoDetailUrl);

		// content is passed on even when doGetContent returned null.
		f ele_divFlashbox = h.a(content).a("div#flashbox");
		if(ele_divFlashbox != null && ele_divFlashbox.b("data-player-videoid")){
			String strVideoID = ele_divFlashbox.a("data-player-videoid");
			String tvid = ele_divFlashbox.a("data-player-aid");
			String cpid = ele_divFlashbox.a("data-player-tvid");
			String videoUrl = fixModel + cpid + "/" + strVideoID + "/";
			return null;
		}
		return null;
	}
	
}
