package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top: a head line above its own ListView grows
 * with the pull, and let go past its full height it calls onRefresh and stays until
 * notifyDidRefresh. With load more enabled, a foot line under the list loads more when tapped, or
 * by itself (auto fetch) once the list is scrolled within the given number of rows of its end,
 * until notifyDidDataLoad. With slip on, gestures more sideways than down stay with the rows.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	private final ListView mListView;
	private final TextView mHead;
	private final TextView mFoot;
	private final int mHeadFull;
	private final int mTouchSlop;
	private OnPullDownListener mListener;
	private boolean mSlip;
	private boolean mLoadMore;
	private boolean mAutoFetch;
	private int mAutoFetchIndex;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mNoMore;
	private float mDownX;
	private float mDownY;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeadFull = (int) (50 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHead = new TextView(context);
		mHead.setGravity(Gravity.CENTER);
		addView(mHead, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mListView = new ListView(context);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mFoot = new TextView(context);
		mFoot.setGravity(Gravity.CENTER);
		mFoot.setMinHeight(mHeadFull);
		mFoot.setText("More");
		mFoot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public void setSlip(boolean slip) {
		mSlip = slip;
	}

	public void enableLoadMore(boolean enable) {
		mLoadMore = enable;
		if (enable && mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFoot);
		} else if (!enable) {
			mListView.removeFooterView(mFoot);
		}
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetch = enable;
		mAutoFetchIndex = index;
	}

	/** Shows the refreshing head and asks the listener for fresh data. */
	public void autoRefresh() {
		if (!mRefreshing) {
			mRefreshing = true;
			setHead(mHeadFull, "Refreshing...");
			if (mListener != null) {
				mListener.onRefresh();
			}
		}
	}

	public void notifyDidRefresh(boolean isNoMore) {
		mRefreshing = false;
		mNoMore = isNoMore;
		setHead(0, "");
		mFoot.setText(isNoMore ? "No more" : "More");
	}

	public void notifyDidDataLoad(boolean isNoMore) {
		mLoading = false;
		mNoMore = isNoMore;
		mFoot.setText(isNoMore ? "No more" : "More");
	}

	private void loadMore() {
		if (mLoadMore && !mLoading && !mNoMore && !mRefreshing && mListener != null) {
			mLoading = true;
			mFoot.setText("Loading...");
			mListener.onLoadMore();
		}
	}

	private void setHead(int height, String text) {
		LayoutParams lp = (LayoutParams) mHead.getLayoutParams();
		lp.height = height;
		mHead.setLayoutParams(lp);
		mHead.setText(text);
	}

	private boolean isListAtTop() {
		return mListView.getChildCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = ev.getY() - mDownY;
			// A pull is a downward move from the list's top; with slip, only one more down than sideways.
			return !mRefreshing && dy > mTouchSlop && isListAtTop() && (!mSlip || dy > dx);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		int pulled = (int) Math.max(0, (event.getY() - mDownY) / 2);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			setHead(Math.min(pulled, mHeadFull * 2), pulled >= mHeadFull ? "Release to refresh" : "Pull down to refresh");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulled >= mHeadFull && event.getActionMasked() == MotionEvent.ACTION_UP) {
				autoRefresh();
			} else {
				setHead(0, "");
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the rows' positions count; onScroll has them.
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mAutoFetch && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - mAutoFetchIndex) {
			loadMore();
		}
	}
}
