/*
 * Wraps a ViewPager in a LinearLayout and watches drags in onInterceptTouchEvent to detect pulls
 * past the first or last page. Each gesture is decided once: ACTION_DOWN records the origin and
 * clears both flags, and the first move that decides sets one of them. A taken-over drag reports
 * onLeftSide or onRightSide once, and the rest of its events come to onTouchEvent, which consumes
 * none. The setters forward to the inner pager.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyViewPager extends LinearLayout{
	private Context mContext;
	private ViewPager mViewPager;
	
	private float xDown = 0;
	private float yDown = 0;

	private OnSideListener mOnSideListener;
	public MyViewPager(Context context) {
		super(context);
		init(context);
	}
	
	public MyViewPager(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		init(mContext);
	}
	
	private void init(Context mContext) {
		this.mContext = mContext;
		mViewPager = new ViewPager(this.mContext);
		addView(mViewPager);
	}

	/**
	 * Per-gesture decision flags: isIntercep means this layout took the drag, isNotIntercep means
	 * it was left to the pager.
	 */
	boolean isIntercep = false;
	boolean isNotIntercep = false;
		
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Origin for the direction and axis comparisons of the following moves.
			xDown = event.getX();
			yDown = event.getY();
			
			isIntercep = false;
			isNotIntercep = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once either flag is set, later moves skip these checks, so a side callback fires at
			// most once per gesture.
			if(!isNotIntercep && !isIntercep){
				// On the first page, a rightward drag that is more horizontal than vertical is
				// taken over and reported once as onLeftSide. A move with no displacement leaves
				// the decision open, and any other move leaves the gesture to the pager unless the
				// only page is also the last one, which the last-page check below then handles.
				if (mViewPager.getCurrentItem() == 0&&getScrollX() == 0) {
					if (event.getX() > xDown&& Math.abs(event.getX() - xDown) > Math.abs(event.getY() - yDown)) {//左滑拦截
						isIntercep = true;
	
						if (mOnSideListener != null)
							mOnSideListener.onLeftSide();
					}else if((event.getX()==xDown)&&event.getY()==yDown){
	
					}else if(mViewPager.getAdapter()==null||mViewPager.getAdapter().getCount()!=1){
						isNotIntercep = true;
					}
					if (isIntercep || isNotIntercep)
						break;
				}
	
				// Index of the last page, or 0 with no adapter or an empty one, in which case the
				// last-page check tests the first page again.
				int count=0;
				
				PagerAdapter mAdapter=null;
				
				if((mAdapter=mViewPager.getAdapter())!=null&&mAdapter.getCount()>0)
					count=mAdapter.getCount()-1;
				
				// On the last page, a move from x 300 to x 250 with 10 px of vertical change is
				// horizontal (50 > 10) and leftward, so it is taken over and reported as
				// onRightSide.
				if (mViewPager.getCurrentItem() == count&&getScrollX() == 0) {
					if (event.getX() < xDown&& Math.abs(event.getX() - xDown) > Math.abs(event.getY() - yDown)) {//右滑拦截
						isIntercep = true;
	
						if (mOnSideListener != null)
							mOnSideListener.onRightSide();
					}else if((event.getX()==xDown)&&event.getY()==yDown){
						
					}else{
						isNotIntercep = true;
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:

			break;

		default:
			break;
		}
		
		// Returning true takes the rest of the gesture away from the pager.
		return isIntercep;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setAdapter(PagerAdapter mAdapter){
		mViewPager.setAdapter(mAdapter);
	}
	
	public void setCurrentItem(int i){
		mViewPager.setCurrentItem(i);
	}
	
	public void setOnPageChangeListener(OnPageChangeListener mListener) {
		mViewPager.setOnPageChangeListener(mListener);
	}
	
	public void setOnSideListener(OnSideListener mOnSideListener) {
		this.mOnSideListener = mOnSideListener;
	}

	public interface OnSideListener {
		void onLeftSide();
		
		void onRightSide();
	}
}
