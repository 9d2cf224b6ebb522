/*
 * Wraps a content view between a head line and a foot line, and drives all three with one float,
 * mPullY: dispatchTouchEvent changes it as the finger moves, onLayout shifts every child by it,
 * and the mBack runnable eases it back on the main thread. mState picks the texts and also decides
 * where mBack stops: at plus or minus the head height while work runs, and at zero otherwise.
 * Moves are ignored while REFRESHING, LOADING or DONE, so each refresh or load must be closed by
 * refreshFinish or loadmoreFinish before another pull can start.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one content view (a PullableWebView, or any view that scrolls vertically) between a head
 * and a foot line that it makes itself. Pulled down at the content's top past the head's height
 * and let go, it refreshes (onRefresh); pulled up at its bottom, it loads more (onLoadMore). It
 * stays open until refreshFinish or loadmoreFinish (0 done, otherwise failed) tells it the work is
 * over, shows the result a moment and closes.
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	private static final int RESULT_SHOW_MS = 500;
	private static final int BACK_STEP_MS = 10;
	/** A finger's move moves the content half as far. */
	private static final float RESISTANCE = 2f;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextView mHead;
	private final TextView mFoot;
	private final float mDistance;
	private OnRefreshListener mListener;
	private int mState = INIT;
	/** How far the content is pulled down (positive) or up (negative). */
	private float mPullY;
	private float mLastY;
	private boolean mPulling;

	private final Runnable mBack = new Runnable() {
		@Override
		public void run() {
			// Stops at the open head while refreshing, at the open foot while loading, and at zero
			// in every other state.
			float target = mState == REFRESHING ? mDistance : mState == LOADING ? -mDistance : 0;
			// Each step covers a fifth of what is left but at least 4 px, so from 100 toward 60
			// the steps are 8, 6.4, 5.12 and so on, never below 4; the clamp on the next line
			// lands exactly on the target, so the equality test below ends the loop.
			float step = Math.max(4f, Math.abs(mPullY - target) / 5f);
			mPullY = mPullY > target ? Math.max(target, mPullY - step) : Math.min(target, mPullY + step);
			requestLayout();
			if (mPullY != target) {
				mHandler.postDelayed(this, BACK_STEP_MS);
			} else if (target == 0 && mState == DONE) {
				// Once a finished refresh or load has slid shut, the state returns to INIT, which
				// allows pulling again and restores the prompt texts.
				changeState(INIT);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Height of the head and foot, and the pull needed to arm a refresh or load: 60 dp in
		// pixels, e.g. 120 px at density 2.
		mDistance = 60 * context.getResources().getDisplayMetrics().density;
		mHead = line(context);
		mFoot = line(context);
		// Head and foot are added first, so children inflated from XML come after them and
		// content() finds the first of those.
		addView(mHead);
		addView(mFoot);
		changeState(INIT);
	}

	private static TextView line(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int refreshResult) {
		finish(refreshResult == SUCCEED ? "Refreshed" : "Refresh failed");
	}

	public void loadmoreFinish(int refreshResult) {
		finish(refreshResult == SUCCEED ? "Loaded" : "Loading failed");
	}

	private void finish(String result) {
		mHead.setText(result);
		mFoot.setText(result);
		// Setting DONE directly, without changeState, keeps the result texts and blocks new pulls
		// until mBack has returned to zero after the 500 ms pause.
		mState = DONE;
		mHandler.postDelayed(mBack, RESULT_SHOW_MS);
	}

	private void changeState(int state) {
		mState = state;
		mHead.setText(state == RELEASE_TO_REFRESH ? "Release to refresh" : state == REFRESHING ? "Refreshing..." : "Pull down to refresh");
		mFoot.setText(state == RELEASE_TO_LOAD ? "Release to load more" : state == LOADING ? "Loading..." : "Pull up to load more");
	}

	/**
	 * The content is the first child that is neither head nor foot; with none, this returns null
	 * and touch moves do nothing.
	 */
	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHead && child != mFoot) {
				return child;
			}
		}
		return null;
	}

	private boolean canPullDown(View content) {
		// Other views may be pulled down only when they cannot scroll further up; a
		// PullableWebView decides for itself.
		return content instanceof PullableWebView ? ((PullableWebView) content).canPullDown() : !content.canScrollVertically(-1);
	}

	private boolean canPullUp(View content) {
		return content instanceof PullableWebView ? ((PullableWebView) content).canPullUp() : !content.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = content();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The move is halved by RESISTANCE, and mLastY is updated even when the move is
			// ignored, so a later pull starts from the current finger spot without a jump.
			float dy = (ev.getY() - mLastY) / RESISTANCE;
			mLastY = ev.getY();
			if (content == null || mState == REFRESHING || mState == LOADING || mState == DONE) {
				break;
			}
			// An open pull keeps its direction: a move back past zero is clamped to zero, e.g.
			// mPullY 10 with dy -30 gives 0, so one move cannot turn a pull-down into a pull-up.
			if (mPullY > 0 || (mPullY == 0 && dy > 0 && canPullDown(content))) {
				mPullY = Math.max(0, mPullY + dy);
				// Crossing mDistance arms the refresh, and dropping back below it disarms it.
				changeState(mPullY >= mDistance ? RELEASE_TO_REFRESH : INIT);
			} else if (mPullY < 0 || (mPullY == 0 && dy < 0 && canPullUp(content))) {
				mPullY = Math.min(0, mPullY + dy);
				changeState(-mPullY >= mDistance ? RELEASE_TO_LOAD : INIT);
			}
			if (mPullY != 0) {
				mPulling = true;
				requestLayout();
				// The content sees the pull as the end of its own gesture.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that actually moved the content starts work or springs back; a plain
			// tap passes through untouched.
			if (mPulling) {
				if (mState == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else if (mState == RELEASE_TO_LOAD) {
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				// mBack then slides to the open head or foot when work started, or to zero when
				// the pull was released short.
				mHandler.post(mBack);
			}
			break;
		default:
			break;
		}
		// Returning true while pulling keeps the rest of the gesture coming here even if no child
		// takes it.
		return super.dispatchTouchEvent(ev) || mPulling;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Head and foot are mDistance tall; the content fills the layout's own height.
			int height = child == mHead || child == mFoot ? (int) mDistance : getMeasuredHeight();
			child.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = (int) mPullY;
		int width = r - l;
		int height = b - t;
		// The head sits directly above the content and the foot directly below it, all moved by
		// mPullY; e.g. at mPullY equal to mDistance the head spans 0 to mDistance and is fully
		// shown.
		mHead.layout(0, offset - (int) mDistance, width, offset);
		mFoot.layout(0, height + offset, width, height + offset + (int) mDistance);
		View content = content();
		if (content != null) {
			content.layout(0, offset, width, height + offset);
		}
	}
}
