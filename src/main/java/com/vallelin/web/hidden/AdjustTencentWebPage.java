/*
 * Follows the same flow as the iQiYi adjuster, but with Tencent video selectors. A chain of
 * processors hides headers, footers, ad backgrounds, floating boxes and an iframe by writing
 * display:none into their style, and empties the class attribute of the player containers. Two
 * selectors, the album section and the expand button, are removed outright. The result, or null on
 * an empty URL, a missing context or a fetch failure, comes from WebPageHiddenUtil.hidden.
 */
package com.vallelin.web.hidden;

import android.os.Build;

import com.vallelin.LLFContext;
import com.vallelin.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdjustTencentWebPage implements IAdjustWebPage {
	/**
	 * Built once per instance; Build.MODEL and Build.DEVICE make the string device-specific.
	 */
	String agent = "Mozilla/5.0 (Linux; U; Android 4.2.1; zh-cn; "+Build.MODEL+" Build/"+Build.DEVICE+") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";

	@Override
	public String adjustWebPage(String webPage) {
		if(StringUtil.isEmpty(webPage))
			return null;
		
		// Checked because WebPageHiddenUtil reaches LLFContext.getContext() through
		// Common.getTmpPath when no path was set.
		if(LLFContext.getContext() == null)
			return null;
		
		//可视方式内容处理：直接修改元素属性
		List<IHtmlEmtProcessor> processors = new ArrayList<IHtmlEmtProcessor>();
		HtmlEmtProcessor siteHead = new HtmlEmtProcessor();
		siteHead.setSelector("div.mod_player_head")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(siteHead);
		
		HtmlEmtProcessor videoTeb = new HtmlEmtProcessor();
		videoTeb.setSelector("div.mod_ads_play_bg")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(videoTeb);
		
		HtmlEmtProcessor siteHeadTow = new HtmlEmtProcessor();
		siteHeadTow.setSelector("div.site_head_simple")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(siteHeadTow);
		
		HtmlEmtProcessor modAction = new HtmlEmtProcessor();
		modAction.setSelector("div.mod_action")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(modAction);
		
		//这个是对视频下面的备注样式修改
		HtmlEmtProcessor videoTips = new HtmlEmtProcessor();
		videoTips.setSelector("div.info_container")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(videoTips);
		
		HtmlEmtProcessor modBack = new HtmlEmtProcessor();
		modBack.setSelector("div.site_footer")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(modBack);
		
		HtmlEmtProcessor modFloatBox = new HtmlEmtProcessor();
		modFloatBox.setSelector("div.mod_float_box")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(modFloatBox);
		
		HtmlEmtProcessor modBackTop = new HtmlEmtProcessor();
		modBackTop.setSelector("div.mod_back_top")
			   .setAttr("style")
			   .setValue("display:none");
		processors.add(modBackTop);
		
		//修复视频区域
		HtmlEmtProcessor modPlayerSection = new HtmlEmtProcessor();
		// Setting class to "" drops every class on the matched div, so class-based CSS rules no
		// longer apply to it.
		modPlayerSection.setSelector("div.mod_player_section")
			   .setAttr("class")
			   .setValue("");
		processors.add(modPlayerSection);
		
		HtmlEmtProcessor qqliveSp= new HtmlEmtProcessor();
		qqliveSp.setSelector("div#QQlive_SP_BF_QJ")
				.setAttr("style")
			    .setValue("display:none");
		processors.add(qqliveSp);
		
		HtmlEmtProcessor vFmwb = new HtmlEmtProcessor();
		vFmwb.setSelector("div#v_f_mwb")
			 .setAttr("style")
			 .setValue("display:none");
			processors.add(vFmwb);
			
		HtmlEmtProcessor userdataIframe = new HtmlEmtProcessor();
		userdataIframe.setSelector("iframe#userData_iframe_qzone_database")
					  .setAttr("style")
					  .setValue("display:none");
			processors.add(userdataIframe);
		
		//恢复播放器模块
		HtmlEmtProcessor modPlayer = new HtmlEmtProcessor();
		// Same class-clearing as the player section; a second run on the same document would not
		// match it again, since its class is then gone.
		modPlayer.setSelector("div.mod_player")
				.setAttr("class")
				.setValue("");
		processors.add(modPlayer);		
					
		//不可视方式内容处理，直接跟据select移除dom元素
		List<String> hiddenSelectors = new ArrayList<String>();
		
		// Removed elements are detached before the processors run, so a processor aimed at
		// something inside them finds nothing.
		hiddenSelectors.add("div.mod_video_album_section");
		
		hiddenSelectors.add("a.btn_player_expand");
		return WebPageHiddenUtil.hidden(webPage, processors, hiddenSelectors, agent);
	}

}
