/*
 * Pages sit side by side in one row, and the layout scrolls its own content rather than moving the
 * children: onTouchEvent drags the scroll with the finger, and on release snapToScreen starts a
 * Scroller that computeScroll follows frame by frame. mCurScreen holds the page the layout is
 * heading to and is reapplied in every layout pass. onInterceptTouchEvent hands a gesture to
 * onTouchEvent only once it has gone sideways past the touch slop, or when it lands during a
 * running turn, so children keep taps and short moves.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, each as large as the layout, turned one at a time by swiping. A turn
 * ends on a whole page and is reported through onViewChange; a swipe onward from the last page
 * is reported through over. setScrollEnable(false) keeps the current page.
 */
public class ScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		void onViewChange(int view);

		void over();
	}

	/**
	 * Fling speed, in pixels per second, above which a release turns a page whatever the distance.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnViewChangeListener mListener;
	/**
	 * Index of the page the layout rests on or is turning to.
	 */
	private int mCurScreen;
	private float mLastX;
	private float mDownX;
	private boolean mDragging;
	private boolean mScrollEnable = true;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mListener = listener;
	}

	public void setScrollEnable(boolean enable) {
		mScrollEnable = enable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is measured at exactly the layout's own size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children are skipped, and the next page takes their place.
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + getWidth(), getHeight());
				left += getWidth();
			}
		}
		// Reapplying the scroll keeps the current page in view after a size change.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	/** Turns to the page, smoothly, and reports it. */
	public void snapToScreen(int whichScreen) {
		// Clamped to the pages that exist; with no children it becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration equals the distance in pixels, e.g. one page of 1080 px takes 1080 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		invalidate();
		if (mListener != null) {
			// Reported on every call, even when the page stays the same.
			mListener.onViewChange(mCurScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame until the Scroller reports it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mScrollEnable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A press during a running turn is taken at once, so the finger can catch the page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			// UP and CANCEL end the claim, so the next gesture starts fresh.
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mScrollEnable) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive dx and scrolls toward later pages.
			int dx = (int) (mLastX - event.getX());
			mLastX = event.getX();
			// The pages do not move past either end.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A negative velocity is a leftward fling. Onward also counts a drag of more than half
			// the width, e.g. width 1080, down at 900 and up at 300: 600 > 540.
			boolean onward = velocityX < -SNAP_VELOCITY || mDownX - event.getX() > getWidth() / 2f;
			if (onward && mCurScreen == getChildCount() - 1) {
				snapToScreen(mCurScreen);
				if (mListener != null) {
					mListener.over();
				}
			} else if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Otherwise the nearest page wins, e.g. scrollX 1700 at width 1080 gives (1700 +
				// 540) / 1080 = 2; max(1, ...) avoids dividing by a zero width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			// The tracker is released after each gesture and obtained again at the next touch.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}
}
