/*
 * Extends PullDownView so that while a registered RightSlip shows its right view, a touch outside
 * that view closes it instead of reaching the content. onInterceptTouchEvent makes this choice;
 * after closing, the slip is forgotten and later touches fall back to PullDownView's own
 * interception.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RightSlipPullDownView extends PullDownView{
	private RightSlip mRightSlip = null;
	public RightSlipPullDownView(Context context) {
		super(context);
		init();
	}

	public RightSlipPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		setSlip(true);
	}
	
	/**
	 * Event coordinates are relative to the group, so the group's window offset is added before
	 * comparing with the child's window rectangle; e.g. group at (0,100), touch (50,20) becomes
	 * (50,120). Edge points count as outside.
	 */
	public boolean isTouchInChildView(ViewGroup viewGroup ,View child ,  float xx, float yy){
		boolean isFlag = false;
		int[] leftTop = { 0, 0 };
		//获取子View的左上角的绝对位置
		child.getLocationInWindow(leftTop);
		final int top = leftTop[1];
		final int left = leftTop[0];
		final int bottom = top + child.getHeight() ;
		final int right = left + child.getWidth();
		int[] conLocation = {0, 0 };
		viewGroup.getLocationInWindow(conLocation);
		float lastX = conLocation[0] + xx;
		float lastY = conLocation[1] + yy;
		if ( lastX > left && lastX < right && lastY > top && lastY < bottom ) {
			isFlag = true;
		} 
		return isFlag;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean backValue = false;
		if(mRightSlip != null){
			if(mRightSlip.getRightView().getVisibility() == View.VISIBLE){
				// A touch inside the open right view is left to it; a touch outside closes it and
				// is intercepted.
				if (isTouchInChildView(this , mRightSlip.getRightView(), ev.getX(), ev.getY())){
				}else{
					mRightSlip.hideRightView();
					mRightSlip = null;
					backValue = true;
				}
			}else{
				backValue = super.onInterceptTouchEvent(ev);
			}
		}else{
			backValue = super.onInterceptTouchEvent(ev);
		}
		return backValue;
	}
	
	public void setRightSlip (RightSlip rightSlip){
		mRightSlip = rightSlip;
	}
}
