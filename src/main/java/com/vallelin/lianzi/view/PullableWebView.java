package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view inside a PullToRefreshLayout: it may be pulled down when its page is at the top,
 * and up, where that is allowed, when the page is at the bottom.
 */
public class PullableWebView extends WebView {

	private boolean mCanPullUp = true;

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanPullUp(boolean canPullUp) {
		mCanPullUp = canPullUp;
	}

	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	public boolean canPullUp() {
		return mCanPullUp && !canScrollVertically(1);
	}
}
