/*
 * Horizontal scroll view that, on each scroll change, works out whether content remains to the
 * left and to the right, and passes both flags to a registered listener. The flags come from
 * comparing the scroll offset with the width of the single child. Nothing is sent when no listener
 * is set.
 */
package com.vallelin.lianzi.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.vallelin.utils.Log;

public class SkyHorizontalScrollView extends HorizontalScrollView {
	
	public SkyHorizontalScrollView(Context context) {
		super(context);
	}

	public SkyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SkyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private OnScrollListener mOnScrollListener = null;
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		boolean leftScrollable = (getScrollX()>0)?true:false;
		// Assumes a child is present; its width is the full scrollable content width.
		int max = getChildAt(0).getWidth();	
		// E.g. scrollX 300, view width 500, child 1000: 800 < 1000, so more content lies to the
		// right.
		boolean rightScrollable = (getScrollX()+getWidth()<max)?true:false;
		
		if (mOnScrollListener != null) {
			mOnScrollListener.onLeftScrollable(this, leftScrollable);
			mOnScrollListener.onRightScrollable(this, rightScrollable);
		}
		
		Log.i("", "onScrollChanged max = " + max + ";left = " + getLeft() + ";width = " + getWidth());
		Log.i("", "onScrollChanged x = " + getScrollX() + ";y=" + getScrollY());
		Log.i("", "rightScrollable =   "+rightScrollable);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}
	

	public interface OnScrollListener {
		public void onLeftScrollable(SkyHorizontalScrollView view, boolean scrollable);

		public void onRightScrollable(SkyHorizontalScrollView view, boolean scrollable);

		public void onScroll(SkyHorizontalScrollView view);
	}
}
