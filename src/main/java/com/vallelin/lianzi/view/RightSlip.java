/*
 * Turns leftward flings and single taps on a RelativeLayout into showing its child with id
 * right_view and into calls on an OnRightShow listener. onTouchEvent passes every event to a
 * GestureDetector and claims the touch, so the detector sees the whole gesture from down to up. A
 * qualifying fling calls showRightView, which notifies the listener and then slides the right view
 * in. hideRightView plays the slide-out and sets the view GONE only when that animation ends.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.vallelin.lianzi.R;
import com.vallelin.utils.Log;

public class RightSlip extends RelativeLayout {
	private Context mContext;
	private GestureDetector detector;
	private Object mData;
	private OnRightShow mWifiClear;
	int touchSlop;
	public interface OnRightShow{
		public void rightShow(RightSlip rightSlip);
		public void onSingleTapUp(RightSlip rightSlip);
	}
	private GestureDetector.OnGestureListener myOnGestureListener = new GestureDetector.OnGestureListener() 
	{

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Either condition suffices: leftward velocity beyond 100 pixels per second, or
			// leftward travel over touchSlop, e.g. with a slop of 16 a slow drag from x 200 to 180
			// still counts.
			if (velocityX < -100 || e2.getX() - e1.getX() < - touchSlop) {
				showRightView();
		    }
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("hq","onSingleTapUp");
			singleTapUp();
			return false;
		}
	};

	public RightSlip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public RightSlip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RightSlip(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Without a context the unscaled framework default is used; otherwise the slop is scaled for
	 * the screen density.
	 */
	private void init(){
		mContext = getContext();
		if(mContext == null){
			touchSlop =  ViewConfiguration.getTouchSlop();
		}else{
			touchSlop =  ViewConfiguration.get(mContext).getScaledTouchSlop();
		}
		
		detector = new GestureDetector(mContext, myOnGestureListener);
	}
	
	final void singleTapUp(){
		if(mWifiClear != null){
			mWifiClear.onSingleTapUp(this);
		}
	}
	
	public Object getData() {
		return mData;
	}

	/**
	 * Looked up on every call, so the show and hide methods rely on the inflated layout containing
	 * a view with id right_view.
	 */
	public View getRightView(){
		return findViewById(R.id.right_view);
	}
	
	public void hideRightView(){
		final View rightView = getRightView();
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.out_to_right);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// Hiding waits for the animation to end so the view stays visible while it slides out.
			@Override
			public void onAnimationEnd(Animation animation) {
				rightView.setVisibility(View.GONE);
			}
		});
		rightView.startAnimation(animation);
		
	}
	
	/**
	 * Returning true whatever the detector reports keeps later move and up events arriving here,
	 * even though onDown returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return true;
	}
	
	public void setData(Object data) {
		mData = data;
	}
	
	public void setOnRightShow(OnRightShow wifiClear){
		mWifiClear = wifiClear;
	}
	
	/**
	 * The listener runs before the right view becomes visible.
	 */
	public void showRightView(){
		if(mWifiClear != null){
			mWifiClear.rightShow(this);
		}
		View rightView = getRightView();
		rightView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_right);
		rightView.startAnimation(animation);
	}
}
