package com.vallelin.lianzi.video.ui;

/**
 * Callbacks report whether content remains beyond the left or the right edge of the view.
 */
public interface SkyHorizontalScrollView$OnScrollListener {
	public void onLeftScrollable(SkyHorizontalScrollView view, boolean scrollable);
	
	public void onRightScrollable(SkyHorizontalScrollView view, boolean scrollable);
	
	public void onScroll(SkyHorizontalScrollView view);
}
