/*
 * A horizontal carousel ViewGroup that keeps at most five adapter views attached, covering indices
 * mCurScreen-2 to mCurScreen+2, each placed at a fixed x derived from its adapter index so that
 * scrolling the group moves between them. Touches are split in onInterceptTouchEvent, dragged in
 * onTouchEvent, and on release snapToScreen starts the Scroller and sets mCurScreen. The following
 * onLayout then adds and removes children to match the new window. computeScroll drives the
 * animation and shrinks children by their distance from centre. Auto-slide threads post SlideStep
 * to mHandler while their flag in slideMap stays true.
 */
package com.vallelin.lianzi.pictrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.vallelin.lianzi.R;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Compared with VelocityTracker output computed per 1000 ms, so the unit is pixels per second.
	 */
	private static final int SNAP_VELOCITY = 200;// 翻屏所需的最小速度
	public boolean mAlwaysOverrideTouch = true;
	protected HorizontalListAdapter mAdapter;// 适配器
	protected int mCurrentX;
	protected int mNextX;
	protected Scroller mScroller;
	/**
	 * Detached children kept for reuse; poll returns null when empty, and that null is passed to
	 * getView as the view to recycle.
	 */
	private Queue mRemovedViewQueue = new LinkedList();
	/**
	 * Written by DataChangeObserver while holding this view's lock and consumed by the next
	 * onLayout.
	 */
	boolean mDataChanged = false;
	Handler mHandler;
	int mCurScreen = 0;// 当前屏索引，从0开始
	/**
	 * -1 makes the next onLayout discard every child and build the window from scratch.
	 */
	private int mOldScreen = -1;
	private VelocityTracker mVelocityTracker;// 计算加速度的类
	/**
	 * Tracks the scroll x that scaleView measures child distances against; kept in step with every
	 * scroll change.
	 */
	private int mScaleX = 0;// x偏移量
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private OnScreenChangeListener onScreenChangeListener;// 在翻屏时的响应接口
	private OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad;// 在翻屏时的响应接口
	/**
	 * Placeholder only until onMeasure sets it to two sevenths of the measured width.
	 */
	private int mViewHalfWidth = 192;// 子View宽度的一半
	private int spaceWidth = 0;
	private int width = 0;
	private boolean isRotate = false;
	boolean isSlide = false;
	private boolean isAutoPush = false;// 是否需要自动推屏
	private View curView;
	iViewListener viewListener = null;
	// 记录那种轮播
	SparseBooleanArray slideMap = new SparseBooleanArray();

	private int mode = -1; // 1：点击；0：移动；-1：无操作

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 自动推屏
	 */
	private void autoPush() {
		final PictrueLayout child = (PictrueLayout) curView
				.findViewById(R.id.pictrue_layout);
		child.autoPush();

	}

	private synchronized void initView() {
		mCurrentX = 0;
		mNextX = 0;
		mScroller = new Scroller(getContext());
		mOldScreen = -1;
		curView = null;
		mHandler = new Handler();
	}

	/**
	 * Gets a view for adapterIndex, reusing a queued child, and places it on the absolute strip.
	 * With width 700, half width 200 and no spacing, left = 350 - 200 + 400 * index, so index 0
	 * sits centred when scrollX is 0 and index 3 when scrollX is 1200. Out-of-range indices return
	 * null and add nothing.
	 */
	private View layoutChildView(int adapterIndex, boolean append) {
		if (adapterIndex < 0 || adapterIndex >= mAdapter.getCount()) {
			return null;
		}
		int viewWidth = mViewHalfWidth * 2;
		View child = mAdapter.getView((View) mRemovedViewQueue.poll(),
				adapterIndex, this);
		int screenNumber = viewWidth + spaceWidth;
		int left = width / 2 - mViewHalfWidth + screenNumber * adapterIndex;
		// Appending at the end or inserting at the front keeps child order equal to adapter order,
		// which onLayout relies on to find the current view.
		if (append) {
			addView(child, -1);
		} else {
			addView(child, 0);
		}
		child.measure(MeasureSpec.makeMeasureSpec(viewWidth,
				MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		child.layout(left, 0, left + viewWidth, getMeasuredHeight());
		return child;
	}

	/**
	 * The index only gates the removal; the child removed is the last one when remove is true,
	 * else the first, and it goes into the reuse queue.
	 */
	private void removeChildView(int adapterIndex, boolean remove) {
		if (adapterIndex < 0 || adapterIndex >= mAdapter.getCount()) {
			return;
		}
		View removeView;
		if (remove) {
			removeView = this.getChildAt(this.getChildCount() - 1);
		} else {
			removeView = this.getChildAt(0);
		}
		if (removeView != null) {
			removeView(removeView);
			mRemovedViewQueue.offer(removeView);
		}
	}

	/**
	 * initView sets mOldScreen back to -1, so the requested layout rebuilds all children.
	 */
	final synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void resetChildView(View child) {
		final PictrueLayout layout = (PictrueLayout) child
				.findViewById(R.id.pictrue_layout);
		layout.reset();
	}

	/**
	 * Shrinks each child within three half-widths of the screen centre linearly by 20% per child
	 * width. With half width 200: the centred child gets 1.0, a neighbour 400 px away gets 0.8,
	 * and one 500 px away gets 0.75. Children at 600 px or more keep whatever scale they had
	 * before.
	 */
	private void scaleView() {
		int halfWidth = width / 2;
		int currentScreenCenterX = mScaleX + halfWidth;
		float radio = 2 * mViewHalfWidth;
		for (int k = 0; k < this.getChildCount(); k++) {
			View child = this.getChildAt(k);
			int itemCenterX = child.getLeft() + mViewHalfWidth;
			int distance = Math.abs(itemCenterX - currentScreenCenterX);
			if (distance < 3 * mViewHalfWidth) {
				float scale = 1.0f - distance / radio * 0.2f;
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					child.setScaleX(scale);
					child.setScaleY(scale);
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is animating, each frame scrolls, syncs mScaleX, rescales, and posts
		// another invalidate so this runs again on the next frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

			mScaleX = mScroller.getCurrX();
			scaleView();
			postInvalidate();
		}
	}

	public HorizontalListAdapter getAdapter() {
		return mAdapter;
	}

	public int getChildHeight() {
		return this.getHeight();
	}

	public int getChildWidth() {
		return mViewHalfWidth * 2;
	}

	/**
	 * 获取当前屏数
	 * 
	 * @return
	 */
	public int getCurScreen() {
		return mCurScreen;
	}

	public boolean isAutoPush() {
		return isAutoPush;
	}

	public boolean isRotate() {
		return isRotate;
	}

	public boolean isSlide() {
		return isSlide;
	}

	public void onDestroy() {
		isSlide = false;
		synchronized (slideMap) {
			slideMap.clear();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mode = -1;
			mLastMotionX = x;
			mLastMotionY = y;
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果上次触点未动点击，则重新计算每次的点击是横向还是竖向
			if (mode == -1) {
				if (x == mLastMotionX && y == mLastMotionY) {
					// 表示无操作
				} else {
					// 单次只能选择横向或者竖向中的一种
					// 移动横坐标，纵坐标
					float moveX = Math.abs(x - mLastMotionX);
					float moveY = Math.abs(y - mLastMotionY);
					// 如果横坐标大于竖坐标
					if (moveX > moveY) {
						mode = 0;
						intercept = true;
					} else {
						// 默认点击
						mode = 1;
						if (mLastMotionX > (width / 2 - mViewHalfWidth)
								&& mLastMotionX < (width / 2 + mViewHalfWidth)) {
							mode = 1;
						} else {
							mode = 0;
							intercept = true;
						}

					}
				}

				// 表示拦截事件 mode==1表示时间为点击
			} else if (mode == 0) {
				intercept = true;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = -1;
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return intercept;
	}

	/**
	 * Does nothing until an adapter is set. After a data change it forces a full rebuild while
	 * keeping the old x offset.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		if (mAdapter == null) {
			return;
		}

		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		int index;
		// Reacts only when the screen index has changed. The former current view's PictrueLayout
		// is reset first.
		if (mOldScreen != mCurScreen) {
			if (curView != null) {
				resetChildView(curView);
			}
			if (mOldScreen != -1) {
				if (mCurScreen > mOldScreen) {
					// A step of one drops the leftmost child and appends mCurScreen+2. A larger
					// forward step drops two and appends mCurScreen+1 and +2, which restores the
					// five-view window exactly when the step is two.
					if (mCurScreen - mOldScreen == 1) {
						// 删除oldScreen-2
						removeChildView(mOldScreen - 2, false);
						// 添加viewList里的currenScreen+2索引
						layoutChildView(mCurScreen + 2, true);
					} else {
						// 删除
						removeChildView(mOldScreen - 2, false);
						removeChildView(mOldScreen - 1, false);
						// 添加
						layoutChildView(mCurScreen + 1, true);
						layoutChildView(mCurScreen + 2, true);
					}
				} else {
					if (mOldScreen - mCurScreen == 1) {
						// 删除
						removeChildView(mOldScreen + 2, true);
						// 添加
						layoutChildView(mCurScreen - 2, false);
					} else {
						// 删除
						removeChildView(mOldScreen + 2, true);
						removeChildView(mOldScreen + 1, true);
						// 添加
						layoutChildView(mCurScreen - 1, false);
						layoutChildView(mCurScreen - 2, false);
					}
				}

				// 获取当前View
				if (mCurScreen == 0) {
					curView = getChildAt(0);
				} else if (mCurScreen == 1) {
					curView = getChildAt(1);
				} else {
					curView = getChildAt(2);
				}
				if (isSlide) {
					autoPush();
				} else {
					if (isAutoPush) {
						autoPush();
					}
				}
			} else {
				// 表明是第一次使用或者重置状态
				while (getChildCount() > 0) {
					View firstChild = getChildAt(0);
					if (firstChild != null) {
						removeView(firstChild);
						mRemovedViewQueue.offer(firstChild);
					}
				}
				if (mCurScreen < 0 || mCurScreen >= mAdapter.getCount()) {
					mCurScreen = 0;
				}
				index = mCurScreen - 2;
				View child = null;
				for (int i = 0; i < 5; i++) {
					if (index >= 0 && index < mAdapter.getCount()) {
						child = layoutChildView(index, true);
						// i == 2 is index mCurScreen itself, which is always in range after
						// clamping when the adapter has items.
						if (i == 2) {
							curView = child;
							if (isSlide) {
								autoPush();
							} else {
								if (isAutoPush) {
									autoPush();
								}
							}
						}
					}
					index++;
				}
			}

			mOldScreen = mCurScreen;
			// Jumps straight to the position that centres the current child, e.g. screen 3 with
			// child width 400 gives 1200.
			mScaleX = mCurScreen * (mViewHalfWidth * 2 + spaceWidth);
			scrollTo(mScaleX, 0);
			scaleView();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = this.getMeasuredWidth();
		// For a width of 700 this gives a half width of 200, child width 400, and a desired height
		// of 532 before capping at the measured height.
		mViewHalfWidth = width * 2 / 7;
		// 根据宽高比例计算出高度
		int height = (int) (mViewHalfWidth * 2.66);
		// 高度取较小值
		height = Math.min(getMeasuredHeight(), height);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily and recycled on ACTION_UP, so each gesture starts with
		// fresh samples.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		@SuppressWarnings("unused")
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;

		// mLastMotionX may come from onInterceptTouchEvent's ACTION_DOWN when this view took over
		// mid-gesture. Moving the finger left gives a positive delta and scrolls toward higher
		// indices.
		case MotionEvent.ACTION_MOVE: {
			final int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			mScaleX += deltaX;
			scrollBy(deltaX, 0);
			scaleView();
			break;
		}
		case MotionEvent.ACTION_UP: {
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so a fast enough fling goes to the
			// previous screen. Only the first listener hears about backward moves; both hear about
			// forward ones.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				// Fling enough to move left
				if (onScreenChangeListener != null) {
					onScreenChangeListener.onScreenChange(mCurScreen - 1);
				}
				System.out.println("mCurScreen=" + (mCurScreen - 1));
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& mCurScreen < mAdapter.getCount() - 1) {
				// Fling enough to move right
				if (onScreenChangeListener != null) {
					onScreenChangeListener.onScreenChange(mCurScreen + 1);
				}
				if (onScreenChangeListenerDataLoad != null) {
					onScreenChangeListenerDataLoad.onScreenChange(mCurScreen + 1);
				}
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	public void rotate() {
		if (curView != null) {
			isRotate = true;
			final PictrueLayout child = (PictrueLayout) curView
					.findViewById(R.id.pictrue_layout);
			child.rotate();
		}
	}

	/**
	 * The parameter type already guarantees the instanceof check except for null, so passing null
	 * throws IllegalArgumentException. The observer moves from the old adapter to the new one, and
	 * reset rebuilds the children.
	 */
	public void setAdapter(HorizontalListAdapter adapter) {
		if (adapter instanceof HorizontalListAdapter) {
			final HorizontalListAdapter mAdapter = (HorizontalListAdapter) adapter;
			if (this.mAdapter != null) {
				this.mAdapter.unregisterDataSetObserver(mDataObserver);
			}
			this.mAdapter = mAdapter;
			this.mAdapter.registerDataSetObserver(mDataObserver);
			reset();
		} else {
			throw new IllegalArgumentException(
					"adapter is not a HorizontalListAdapter!!!");
		}
	}

	/**
	 * 设置自动推屏
	 * 
	 * @param isAutoPush
	 */
	public void setAutoPush(boolean isAutoPush) {
		this.isAutoPush = isAutoPush;
	}

	/**
	 * 设置翻屏监听
	 * 
	 * @param onScreenChangeListener
	 */
	public void setOnScreenChangeListener(
			OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}
	public void setOnScreenChangeListenerDataLoad(
			OnScreenChangeListenerDataLoad onScreenChangeListenerDataLoad) {
		this.onScreenChangeListenerDataLoad = onScreenChangeListenerDataLoad;
	}

	/**
	 * 设置View的自动轮播的监听
	 * 
	 * @param listener
	 */
	public void setOnViewListener(iViewListener listener) {
		viewListener = listener;
	}

	/**
	 * Before the first layout only the index is stored. Afterwards, clearing mOldScreen and
	 * curView makes the requested layout rebuild around the new position without animation.
	 */
	public void setSelection(int position) {
		if (mOldScreen == -1) {
			mCurScreen = position;
		} else {
			mOldScreen = -1;
			curView = null;
			mCurScreen = position;
			requestLayout();
		}
	}

	/**
	 * Each start gets a new flag one above the largest existing key, or 0 if there is none. For
	 * example, keys {0, 3} give flag 4. Stopping only marks every flag false, and each thread
	 * removes its own entry when its loop next checks.
	 */
	public void setSlide(boolean slide) {
		isSlide = slide;
		if (isSlide) {
			int flag = 0;
			synchronized (slideMap) {
				if (slideMap.size() > 0) {
					for (int k = 0; k < slideMap.size(); k++) {
						int key = slideMap.keyAt(k);
						if (flag <= key) {
							flag = key + 1;
						}
					}
				}
				slideMap.put(flag, true);
			}
			new Thread(new SlideRunnable(this, flag)).start();
		} else {
			synchronized (slideMap) {
				for (int k = 0; k < slideMap.size(); k++) {
					slideMap.put(slideMap.keyAt(k), false);
				}
			}
		}
	}

	public void setToScreen(int whichScreen) {
		// This jumps without animation and forces a full rebuild of the child window.
		mCurScreen = Math.max(0, Math.min(whichScreen, mAdapter.getCount() - 1));
		mScaleX = mCurScreen * (mViewHalfWidth * 2 + spaceWidth);
		scrollTo(mScaleX, 0);
		mOldScreen = -1;
		requestLayout();
	}

	public void snapToDestination() {
		// 每屏的宽度，滚动超过半屏即翻到下一屏
		int screenWidth = mViewHalfWidth * 2 + spaceWidth;
		// Rounds to the nearest screen. With a screen width of 400, scrollX 650 gives (650 + 200)
		// / 400 = 2.
		int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		// 限制屏幕索引左右范围
		whichScreen = Math.max(0, Math.min(whichScreen, mAdapter.getCount() - 1));
		if (getScrollX() != (whichScreen * (mViewHalfWidth * 2 + spaceWidth))) {
			int delta = whichScreen * (mViewHalfWidth * 2 + spaceWidth)
					- getScrollX();
			// The duration is 2 ms per pixel, so a 400 px move animates for 800 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
		}
		// The index updates immediately, so the requested layout shifts the child window at the
		// start of the animation rather than at its end.
		mCurScreen = whichScreen;
		requestLayout();
		invalidate();
	}

	private boolean isSlideRunning(int flag) {
		synchronized (slideMap) {
			// SparseBooleanArray returns false for a missing key, so a deleted flag also stops its
			// loop.
			return slideMap.get(flag);
		}
	}

	class SlideRunnable implements Runnable {
		final HorizontalListView listView;
		final int flag;

		public SlideRunnable(HorizontalListView listView, int flag) {
			this.listView = listView;
			this.flag = flag;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while (isSlideRunning(flag)) {
				mHandler.post(new SlideStep(this));
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			synchronized (slideMap) {
				slideMap.delete(flag);
			}
		}

	}

	class SlideStep implements Runnable {
		final SlideRunnable owner;

		SlideStep(SlideRunnable sr) {
			owner = sr;
		}

		@Override
		public void run() {
			// Advances one screen. At the last item it stops this runner's loop. Only if at most
			// one flag remains does it clear isSlide and notify the listener.
			int tempIndex = owner.listView.mCurScreen + 1;
			if (tempIndex < owner.listView.mAdapter.getCount()) {
				owner.listView.snapToScreen(tempIndex);
			} else {
				boolean last;
				synchronized (slideMap) {
					slideMap.put(owner.flag, false);
					last = slideMap.size() <= 1;
				}
				if (last) {
					isSlide = false;
					if (viewListener != null) {
						viewListener.isSlideChanged(isSlide);
					}
				}
			}
		}

	}

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	public interface OnScreenChangeListenerDataLoad {
		void onScreenChange(int currentIndex);
	}

	public interface OnScrollListener {
		int SCROLL_STATE_FLING = 2;
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(HorizontalListView view, int scrollState);
	}

	/**
	 * 
	 * HorizontalListView父控件中的View的监听接口
	 * 
	 *
	 */
	public interface iViewListener {
		void isSlideChanged(boolean isSlide);
	}

	/**
	 * Created with this view at construction and registered with each adapter in setAdapter.
	 */
	private DataSetObserver mDataObserver = new DataChangeObserver(this);
}
