/*
 * Entry point that picks an adjuster by substring of the URL and returns its HTML, or null for an
 * empty or unmatched URL.
 */
package com.vallelin.web.hidden;

import com.vallelin.StringUtil;

public class WebPageAdjustment {

	
	public static String adjustWebPage(String webPage)
	{
		String adjusted = null;
		
		if(!StringUtil.isEmpty(webPage))
		{
			IAdjustWebPage adjuster = createAdjuster(webPage);
			if(adjuster != null)
				adjusted = adjuster.adjustWebPage(webPage);
		}
		
		return adjusted;
	}
	
	private static IAdjustWebPage createAdjuster(String webPage)
	{
		IAdjustWebPage adjuster = null;
		// Checked in order, so a URL containing both domains goes to Tencent.
		if(webPage.contains(".qq.com"))
			adjuster = new AdjustTencentWebPage();
		else if(webPage.contains(".iqiyi.com"))
			adjuster = new AdjustIQiYiWebPage();
		return adjuster;
	}
}
