package com.vallelin.web.hidden;

import com.vallelin.LLFContext;

import java.io.File;

public class Common {
	
	public static final String USERAGENT = "Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; SHV-E210L Build/c1lgt) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
	
	private static  String tmpPath = null;
	
	
	/** Where the adjusted page is written: unless set, a file in the app's cache. */
	public static String getTmpPath() {
		return tmpPath != null ? tmpPath : new File(LLFContext.getContext().getCacheDir(), "adjusted_page.html").getPath();
	}
	public static void setTmpPath(String tmpPath) {
		Common.tmpPath = tmpPath;
	}
}
