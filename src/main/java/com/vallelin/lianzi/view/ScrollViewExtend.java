package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A vertical ScrollView that also tells a listener when a gesture on it turns sideways: once per
 * gesture, onLeftSide for a swipe to the left, onRightSide for one to the right.
 */
public class ScrollViewExtend extends ScrollView {

	public interface OnScrollViewSideListener {
		void onLeftSide();

		void onRightSide();
	}

	private OnScrollViewSideListener mListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mReported;

	public ScrollViewExtend(Context context) {
		this(context, null);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScrollViewSideListener(OnScrollViewSideListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mReported = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// Sideways means further across than down, and past the slop.
			if (!mReported && mListener != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mReported = true;
				if (dx < 0) {
					mListener.onLeftSide();
				} else {
					mListener.onRightSide();
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
