package com.vallelin.lianzi.video.ui;

/**
 * SkyScrollView only stores and returns this listener and never calls it.
 */
public interface SkyScrollView$OnScrollChangedListener {
	void onScrollChanged(float percent);
}
