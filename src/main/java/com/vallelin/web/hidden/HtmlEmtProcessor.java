/*
 * A reusable rule that writes one attribute value on every element a CSS selector matches in a
 * jsoup Document, configured through chained setters that return this. process skips a null
 * document and logs the selector and assignment at error level under the tag "TSS".
 */
package com.vallelin.web.hidden;

import android.util.Log;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HtmlEmtProcessor implements IHtmlEmtProcessor {

	private String selector = null;
	private String attr = null;
	private String value = null;
	public String getAttr() {
		return attr;
	}
	public String getSelector() {
		return selector;
	}
	public String getValue() {
		return value;
	}
	@Override
	public void process(Document document) {
		if(document != null){
	        Log.e("TSS", "selector:"+selector);
			Elements viewEmt = document.select(selector);
			if(viewEmt != null)
			{
				Log.e("TSS", " to set attr:"+this.getAttr() + " value:"+this.getValue());
				// jsoup sets the attribute on each matched element; an empty selection does
				// nothing.
				viewEmt.attr(this.getAttr(), this.getValue());
			}
		}
	}
	
	public HtmlEmtProcessor setAttr(String attr) {
		this.attr = attr;
		return this;
	}
	public HtmlEmtProcessor setSelector(String selector) {
		this.selector = selector;
		return this;
	}
	public HtmlEmtProcessor setValue(String value) {
		this.value = value;
		return this;
	}
}
