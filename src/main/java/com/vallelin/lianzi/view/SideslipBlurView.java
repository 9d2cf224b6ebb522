/*
 * Hosts a left panel and a body, both laid out at the top-left corner, and slides the body's
 * content sideways with scrollTo to reveal or cover the panel. A drag changes the offset mScrollX
 * directly. On release, the fling speed or the current state picks showLeft or hideLeft, which
 * start a Scroller that computeScroll replays frame by frame. onInterceptTouchEvent decides which
 * touch-downs this view takes from its children, and setLeftView and setBodyView must be called
 * before layout for anything to be placed.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.vallelin.lianzi.util.GuideHelper;
import com.vallelin.lianzi.util.VibratorUtil;

public class SideslipBlurView extends ViewGroup {

	private static final String TAG = "SideslipBlurView";

	private Scroller mScroller;
	private float oldX;
	private float oldY;
	private View mLeft;
	private View mBody;
	private boolean isLeftShow = false;
	/**
	 * Current horizontal scroll of the body's content in pixels: 0 when the panel is hidden, and
	 * minus the left view's width when it is fully shown. It is kept in step by computeScroll
	 * during animations and by onTouchEvent during drags.
	 */
	private int mScrollX = 0;
	/**
	 * Left panel width as a fraction of this view's width, clamped to 0..1 by setLeftView.
	 */
	private float mWidthWeight;
	private VelocityTracker mVelocityTracker;
	// 滑动的最小速度
	private final int SNAP_VELOCITY = 200;

	public SideslipBlurView(Context context) {
		super(context);
		init(context);
	}

	public SideslipBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SideslipBlurView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(getContext());
	}
	
    @Override  
    public void computeScroll() {  
        // While an animation runs, the Scroller position is copied into mScrollX so a later drag
        // or animation starts from where the content really is. postInvalidate makes the framework
        // call computeScroll again for the next frame.
        if (mScroller.computeScrollOffset()) {  
            mScrollX = mScroller.getCurrX();  
            getContentView().scrollTo(mScrollX, 0);
            postInvalidate();  
        } else {
        	if (!isLeftShow) {
        	}
            super.computeScroll();  
        }  
    }  
    
	public View getBodyView() {
		return mBody;
	}

	public View getContentView() {
		return mBody;
	}

	public View getLeftView() {
		return mLeft;
	}

	public void hideLeft() {
		// Scrolls back to offset 0 at one millisecond per pixel, e.g. from -300 the delta is 300
		// and the animation lasts 300 ms.
		int finaldx = 0 - mScrollX;
		int duration = Math.abs(finaldx);
		mScroller.startScroll(mScrollX, 0, finaldx, 0, duration);
		isLeftShow = false;
		invalidate();
	}
	
	public boolean isLeftShow() {
		return isLeftShow;
	}
	
	private boolean isOutIntercept = false;
	/**
	 * Makes this view take the rest of the current gesture; the next ACTION_DOWN resets the flag,
	 * so it has to be set again for each gesture.
	 */
	public void setIntercept(){
		isOutIntercept = true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:  
			isOutIntercept = false;
		    oldX = ev.getX();  
		    oldY = ev.getY(); 
		    break;
		default:
			break;
		} 
		
		if (isOutIntercept) {
			isIntercept = true;
			return isIntercept;
		} 
	
		// Only ACTION_DOWN decides interception. With the panel shown, a down to the right of the
		// panel width is taken. With it hidden, only a down within scrollLeftSpace pixels of the
		// left edge is taken, e.g. x = 15 is taken and x = 40 goes to the children.
		if (isLeftShow) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:  
			    oldX = ev.getX();  
			    oldY = ev.getY();
			    if (oldX > mLeft.getLayoutParams().width) {
			    	isIntercept = true;
				}
			    break;
			default:
				break;
			}
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:  
			    oldX = ev.getX();  
			    oldY = ev.getY();  
			    if (oldX < scrollLeftSpace) {
			    	isIntercept = true;
				}
			    break;
			default:
				break;
			}
		}
			
		if (isIntercept) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * Width in pixels of the left-edge strip where a touch-down starts an opening drag while the
	 * panel is hidden.
	 */
	private final int scrollLeftSpace = 20;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Both children sit at the origin with the sizes onMeasure wrote into their params, so the
		// body overlaps the panel and only its scrolled content moves.
		if (mLeft != null && mLeft.getVisibility() == View.VISIBLE) {
			LayoutParams params = (LayoutParams) mLeft.getLayoutParams();
			mLeft.layout(0, 0, params.width, params.height);
		}
		
		if (mBody != null && mBody.getVisibility() == View.VISIBLE) {
			LayoutParams params = (LayoutParams) mBody.getLayoutParams();
			mBody.layout(0, 0, params.width, params.height);
		}
		
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int bodyWidth = getMeasuredWidth();
		int bodyHeight = getMeasuredHeight();

		if (mLeft != null && mLeft.getVisibility() == View.VISIBLE) {
			// A weight of 0.8 on a 1080-pixel-wide view gives an 864-pixel panel; the size is
			// stored in the params for onLayout.
			int mLeftWidth = (int) (mWidthWeight * bodyWidth);
			LayoutParams params = (LayoutParams) mLeft.getLayoutParams();
			params.width = mLeftWidth;
			params.height = bodyHeight;
			mLeft.setLayoutParams(params);

			LayoutParams leftparams = (LayoutParams) mLeft.getLayoutParams();
			mLeft.measure(
					MeasureSpec.makeMeasureSpec(leftparams.width,
							MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(leftparams.height,
							MeasureSpec.AT_MOST));
		}
		if (mBody != null && mBody.getVisibility() == View.VISIBLE) {
			LayoutParams params = (LayoutParams) mBody.getLayoutParams();
			params.width = bodyWidth;
			params.height = bodyHeight;
			mBody.setLayoutParams(params);
			LayoutParams bodyparams = (LayoutParams) mBody.getLayoutParams();
			mBody.measure(
					MeasureSpec.makeMeasureSpec(bodyparams.width,
							MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(bodyparams.height,
							MeasureSpec.AT_MOST));
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		 if (mVelocityTracker == null) {  
	            mVelocityTracker = VelocityTracker.obtain();  
	        }  
	        mVelocityTracker.addMovement(event);
	        
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touching mid-animation freezes it where computeScroll last left mScrollX, so the
			// drag continues from there.
			if (!mScroller.isFinished()) {  
                mScroller.abortAnimation();  
            } 
			oldX = event.getX();  
			oldY = event.getY();
			
			break;
		case MotionEvent.ACTION_MOVE:
			float newX = event.getX();  
		    float newY = event.getY(); 
		    float dX = newX - oldX;
		    float dY = newY - oldY;
		    // Moving the finger right gives a positive dX and lowers mScrollX, e.g. 30 pixels
		    // right turns 0 into -30.
		    mScrollX = mScrollX - (int) dX;
			getContentView().scrollTo(mScrollX, 0);

			oldX = event.getX();
			oldY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			final VelocityTracker velocityTracker = mVelocityTracker;  
			// With units of 1000 the velocity is in pixels per second. Faster than 200 rightward
			// opens, faster than 200 leftward closes, and anything slower toggles the current
			// state.
			velocityTracker.computeCurrentVelocity(1000); 
			int xVelocity = (int) velocityTracker.getXVelocity(); 
			if (xVelocity > SNAP_VELOCITY) {  
				//高速甩开的   
				 showLeft();
			 } else if (xVelocity < -SNAP_VELOCITY) {  
				 //高速甩关的  
				 hideLeft();
			 } else {
				 if (isLeftShow) {
					 hideLeft();
				} else {
					showLeft();
				}
			}
			
			velocityTracker.clear();
			
			mVelocityTracker.clear();
			break;

		default:
			break;
		}
		
		// Every event is consumed, so once this view handles a gesture none of it reaches the
		// children.
		return true;
	}

	public void setBodyView(View bodyView) {
		if (mBody != null) {
			this.removeView(mBody);
		}
		mBody = bodyView;
		this.addView(mBody);
	}
	
	/**
	 * Replaces any earlier left view and clamps the weight, e.g. 1.5 becomes 1 and -0.2 becomes 0.
	 */
	public void setLeftView(View leftView, float widthWeight) {
		if (mLeft != null) {
			this.removeView(mLeft);
		}
		mLeft = leftView;
		this.addView(mLeft);
		if (widthWeight < 0 ) {
			mWidthWeight = 0;
		} else if (widthWeight > 1 ) {
			mWidthWeight = 1;
		} else {
			mWidthWeight = widthWeight;
		}
	}

	public void showLeft() {
		// Vibrates only when opening from the hidden state, then animates to minus the left view's
		// width at one millisecond per pixel. For example, a width of 300 from offset -100 scrolls
		// by -200 over 200 ms.
		if (!isLeftShow) {
			VibratorUtil vibrator = VibratorUtil.getInstance(getContext());
			vibrator.vibrate();
		}
		int finaldx = -getLeftView().getWidth() - mScrollX;
		int duration = Math.abs(finaldx);
		mScroller.startScroll(mScrollX, 0, finaldx, 0, duration);
		isLeftShow = true;
		invalidate();
		
		// 延时显示设备引导提示
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				GuideHelper helper = new GuideHelper(getContext());
				helper.guideDialog("KEY_DEVICE");
			}
		}, 300);
	}

}
