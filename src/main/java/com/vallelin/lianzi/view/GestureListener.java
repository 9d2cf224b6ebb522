/*
 * Gesture callback for ClickWebView that ignores every gesture except a single tap. A tap is
 * forwarded, scaled to the view size, to whatever listener the view holds at that moment.
 */
package com.vallelin.lianzi.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener implements GestureDetector.OnGestureListener {
	final ClickWebView clickWebView;
	
	GestureListener(ClickWebView clickWebView) {
		this.clickWebView = clickWebView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Reports the tap as fractions of the view size, using view-local coordinates. Width
	 * 1080 and x 540 gives 0.5; height 800 and y 400 gives 0.5.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (clickWebView.mOnSingleTapUpListener != null) {
			// This is float division, so a view of zero width or height gives Infinity or NaN
			// instead of throwing.
			clickWebView.mOnSingleTapUpListener.OnSingleTapUp(e.getX() / clickWebView.getWidth(), e.getY() / clickWebView.getHeight());
		}
		// Returning false leaves the event unconsumed; ClickWebView ignores this value anyway.
		return false;
	}

}
