/*
 * One in-place edit, applied to a parsed jsoup document by WebPageHiddenUtil.
 */
package com.vallelin.web.hidden;

import org.jsoup.nodes.Document;

public interface IHtmlEmtProcessor {

	void process(Document doc);
}
