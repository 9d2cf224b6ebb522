/*
 * A WebView that passes every touch event to a GestureDetector so that single taps can be reported
 * to an OnSingleTapUpListener. Each constructor calls init, and GestureListener reads the listener
 * field and the view size back from this view.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ClickWebView extends WebView {

	private GestureDetector detector;
	public ClickWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		init();
	}
	public ClickWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	public ClickWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ClickWebView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		detector = new GestureDetector(getContext(), myOnGestureListener);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The WebView handles the event first, so scrolling and links keep working; only its
		// result is returned and the detector's result is ignored.
		boolean flag = super.onTouchEvent(event);
		detector.onTouchEvent(event);
		return flag;
	}
	
	OnSingleTapUpListener mOnSingleTapUpListener;
	
	public void setOnSingleTapUpListener(OnSingleTapUpListener l) {
		mOnSingleTapUpListener = l;
	}
	
	/**
	 * Field initializers run before the rest of the constructor, so this field is set when init
	 * builds the detector.
	 */
	private GestureDetector.OnGestureListener myOnGestureListener = new GestureListener(ClickWebView.this);

	public interface OnSingleTapUpListener {
		/**
		 * x and y are fractions of the view's width and height, not pixels.
		 */
		void OnSingleTapUp(float x, float y);
	}
}
