package com.vallelin.lianzi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The live screen's pager: its pages are turned by the channel-type tabs alone (setCurrentItem),
 * not by swiping, so the tab shown as selected is always the page shown.
 */
public class LiveViewpager extends ViewPager {

	public LiveViewpager(Context context) {
		super(context);
	}

	public LiveViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
