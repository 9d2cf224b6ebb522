/*
 * Contract for per-site adjusters: take a page URL and return rewritten HTML or null.
 */
package com.vallelin.web.hidden;

public interface IAdjustWebPage {
	/**
	 * 对网页的内容进行调整
	 */
	 String adjustWebPage(String webPage);
	
}
