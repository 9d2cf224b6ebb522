/*
 * A GridView that measures to its full content height and classifies each touch gesture once it
 * moves past the touch slop. A gesture whose horizontal movement exceeds its vertical movement
 * reports a side through the listener and is then fed to the grid only as cancel events. Other
 * gestures are handled by the grid as usual.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class NoScrollGridview extends GridView {
	private OnGridViewSideListener mOnGridViewSideListener;
	private float downX;
	private float downY;
	private boolean isVertical;
	private boolean isFirst;
	private int moveJugeDistance;
	
	public NoScrollGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context mContext) {
		// Squared so that it can be compared with the squared drag distance without a square root;
		// a slop of 8 gives 64, and a move of (6, 6) gives 72, which decides the direction.
		moveJugeDistance = mContext == null ? ViewConfiguration.getTouchSlop() : ViewConfiguration.get(mContext).getScaledTouchSlop();
		moveJugeDistance *= moveJugeDistance;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large height lets the grid measure every row, so it takes
		// its full content height; the shift keeps the size clear of the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			isVertical = true;
			isFirst = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			
			if (isFirst && (Math.pow(moveX - downX, 2) + Math.pow(moveY - downY, 2) > moveJugeDistance)) {
				isFirst = false;
				// Ties stay vertical; a rightward horizontal drag reports onLeftSide and a
				// leftward one reports onRightSide.
				if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
					isVertical = false;
					
					if (mOnGridViewSideListener != null) {
						if (moveX > downX) {
							mOnGridViewSideListener.onLeftSide();
						} else {
							mOnGridViewSideListener.onRightSide();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		
		if(isVertical){
			return super.onTouchEvent(event);
		}else{
			// From the decision onward every event, the up event included, reaches the grid as a
			// cancel and false is returned; setAction changes the passed event itself.
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(event);
			return result;
		}
		
	}
	
	public void setOnGridViewSideListener(
			OnGridViewSideListener mOnGridViewSideListener) {
		this.mOnGridViewSideListener = mOnGridViewSideListener;
	}

	public interface OnGridViewSideListener {
		public void onLeftSide();
		
		public void onRightSide();
	}
}
