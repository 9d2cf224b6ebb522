/*
 * Vertical scroll view that can jump to a position given as a percentage of how far it can scroll.
 * The child's height and the scroll range are read lazily and stored once nonzero, so later calls
 * reuse the stored values.
 */
package com.vallelin.lianzi.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SkyScrollView extends ScrollView {

	public SkyScrollView(Context context) {
		super(context);
	}

	public SkyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkyScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	private int mHeight = 0; // scrollview真实的高度

	private int mMaxScrollableHeight = 0; // 能够滚动的最大高度

	private OnScrollChangedListener mOnScrollChangedListener = null;

	/*
	 * 获得scrollview的真实高度
	 */

	public int getActualHeight() {

		if (0 == mHeight) {

			// Reads the single child's height; if the child is not laid out yet this stays 0 and
			// the next call reads it again.
			mHeight = getChildAt(0).getHeight();
		}

		return mHeight;
	}

	public int getMaxScrollableHeight() {

		getActualHeight();

		if (0 == mMaxScrollableHeight) {

			// E.g. child 2400 px, view 800 px: range 1600.
			mMaxScrollableHeight = mHeight - getHeight();
		}

		return mMaxScrollableHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {

		mOnScrollChangedListener = listener;
	}

	public OnScrollChangedListener getOnScrollChangedListener() {
		return mOnScrollChangedListener;
	}

	public void scrollToPercent(int percent) {

		// E.g. percent 25 with range 1600 scrolls to y 400.
		scrollTo(0, (int) (getMaxScrollableHeight() * 0.01 * percent));
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(float percent);
	}
}
