package com.vallelin.lianzi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A row of the adapter's items, scrolled sideways, that picks the item at its middle: while the
 * user scrolls it, each item coming to the middle is told to the OnItemScrollListener (a layout
 * of its own, the first one among them, tells none); when it comes to rest, the nearest item is
 * brought to the middle and told to the OnItemSelectedListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public interface OnItemScrollListener {
		void onScroll(AdapterView<?> parent, View view, int position, long id);
	}

	private final Scroller mScroller;
	private ListAdapter mAdapter;
	private OnItemScrollListener mScrollListener;
	private VelocityTracker mVelocityTracker;
	/** How far the row is scrolled: 0 puts the first item in the middle. */
	private int mOffset;
	private int mCenterPosition = INVALID_POSITION;
	private float mLastX;
	private boolean mSettling;
	/** The row was scrolled (by a touch or its fling) since its last layout. */
	private boolean mScrolled;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fillChildren();
	}

	public void setOnItemScrollListener(OnItemScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public View getSelectedView() {
		return mCenterPosition == INVALID_POSITION ? null : getChildAt(mCenterPosition);
	}

	/** Brings the item to the middle at once. */
	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			mOffset = centerOffset(position);
			requestLayout();
		}
	}

	private void fillChildren() {
		removeAllViewsInLayout();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, i, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	/** The offset that puts the item's middle at the row's middle. */
	private int centerOffset(int position) {
		int x = 0;
		for (int i = 0; i < position; i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		return x + getChildAt(position).getMeasuredWidth() / 2 - getChildAt(0).getMeasuredWidth() / 2;
	}

	private int maxOffset() {
		return getChildCount() == 0 ? 0 : centerOffset(getChildCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() == 0) {
			return;
		}
		int x = getWidth() / 2 - getChildAt(0).getMeasuredWidth() / 2 - mOffset;
		int middle = getWidth() / 2;
		int center = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			if (x <= middle && middle < x + w) {
				center = i;
			}
			x += w;
		}
		if (center != INVALID_POSITION && center != mCenterPosition) {
			mCenterPosition = center;
			if (mScrolled && mScrollListener != null) {
				mScrollListener.onScroll(this, getChildAt(center), center, mAdapter.getItemId(center));
			}
		}
		mScrolled = false;
	}

	private void scrollRow(int offset) {
		mOffset = Math.max(0, Math.min(maxOffset(), offset));
		mScrolled = true;
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollRow(mScroller.getCurrX());
			postInvalidate();
		} else if (mSettling) {
			mSettling = false;
			settle();
		}
	}

	/** Brings the item nearest the middle to the middle and tells it selected. */
	private void settle() {
		if (mCenterPosition == INVALID_POSITION) {
			return;
		}
		int target = centerOffset(mCenterPosition);
		if (target != mOffset) {
			mScroller.startScroll(mOffset, 0, target - mOffset, 0, 200);
			invalidate();
		}
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null) {
			listener.onItemSelected(this, getChildAt(mCenterPosition), mCenterPosition, mAdapter.getItemId(mCenterPosition));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mSettling = false;
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollRow(mOffset + (int) (mLastX - event.getX()));
			mLastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			mScroller.fling(mOffset, 0, -(int) mVelocityTracker.getXVelocity(), 0, 0, maxOffset(), 0, 0);
			mSettling = true;
			invalidate();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}
}
