/*
 * Fetches a page URL with a mobile browser User-Agent that embeds this device's model and device
 * names, then rewrites it through WebPageHiddenUtil. One processor sets an inline display:none on
 * the upload popup, and selectors for download, VIP, points, tip, QR-code and other blocks are
 * removed outright. Returns null for an empty URL or when LLFContext has no context.
 */
package com.vallelin.web.hidden;

import android.os.Build;

import com.vallelin.LLFContext;
import com.vallelin.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdjustIQiYiWebPage implements IAdjustWebPage {

	@Override
	public String adjustWebPage(String webPage) {
		if(StringUtil.isEmpty(webPage))
			return null;
		
		// Needed because Common.getTmpPath reads the cache directory from this context unless a
		// path was set.
		if(LLFContext.getContext() == null)
			return null;
		
		String useragent = "Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; "+Build.MODEL+" Build/"+Build.DEVICE+") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
		
		//可视方式内容处理：直接修改元素属性
		List<IHtmlEmtProcessor> processors = new ArrayList<IHtmlEmtProcessor>();
		HtmlEmtProcessor buyVip = new HtmlEmtProcessor();
		buyVip.setSelector("div.mod-pop-upload")
			  .setAttr("style")
			  .setValue("display:none");
		processors.add(buyVip);
		
		//不可视方式内容处理，直接跟据select移除dom元素
		List<String> hiddenSelectors = new ArrayList<String>();
		//下载广告
		hiddenSelectors.add("div.adv-under");
		//购买vip
		hiddenSelectors.add("div#block-Z");
		//积分
		hiddenSelectors.add("div.pointPop_con619");
		//提示
		hiddenSelectors.add("div#widget-paderrortips");
		//二维码
		hiddenSelectors.add("div.dimensionalcodeWrap");
		hiddenSelectors.add("div.newDot");
		hiddenSelectors.add("div#downLoadAppBox");
		hiddenSelectors.add("div#data-vip-remindbox");
		hiddenSelectors.add("div#block-A");
		hiddenSelectors.add("div.blackBg");
		hiddenSelectors.add("div.topNavWrap-player");
		
		// Removal runs before the processors, so a selector listed in both places would no longer
		// match.
		return WebPageHiddenUtil.hidden(webPage, processors, hiddenSelectors, useragent);
	}
	

}
