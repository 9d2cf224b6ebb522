/*
 * A WebView subclass that adds nothing: each constructor passes its arguments straight to the
 * matching WebView constructor.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 最简单的webview
 * 
 */
public class SimpleWebView extends WebView {
	
	
	
	public SimpleWebView(Context context) {
		super(context);
		
	}
	
	public SimpleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
