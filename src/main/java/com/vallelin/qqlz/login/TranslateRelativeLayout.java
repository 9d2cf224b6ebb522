/*
 * A RelativeLayout that forwards each layout pass and each size change to an optional listener
 * after the normal handling runs. It logs the coordinates of every touch it receives before
 * passing the touch on. Listeners are set through plain setters, and passing null turns a callback
 * off.
 */
package com.vallelin.qqlz.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vallelin.utils.Log;

public class TranslateRelativeLayout extends RelativeLayout {

	public interface OnLayoutListener {
		void onLayout(boolean changed, int left, int top, int right, int bottom);
	}

	public interface OnResizeListener {
		void OnResize(int width, int height, int oldWidth, int oldHeight);
	}

	private OnLayoutListener onLayoutListener;
	private OnResizeListener resizeListener;

	public TranslateRelativeLayout(Context context) {
		super(context);
	}

	public TranslateRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TranslateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OnLayoutListener getOnLayoutListener() {
		return this.onLayoutListener;
	}

	public OnResizeListener getResizeListener() {
		return this.resizeListener;
	}

	/**
	 * The listener gets the positions only after super has laid out the children.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getOnLayoutListener() != null)
			getOnLayoutListener().onLayout(changed, left, top, right, bottom);
	}

	/**
	 * On the first sizing Android passes 0 for the old width and height, so a listener can tell
	 * that case apart.
	 */
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (getResizeListener() != null)
			getResizeListener().OnResize(width, height, oldWidth, oldHeight);
	}

	/**
	 * Touch handling is unchanged; the error-level log runs for every event that reaches this
	 * view.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		Log.e("TranslateRelativeLayout","onTouchEvent--> x:" + event.getX() + ",y:" + event.getY());
		return super.onTouchEvent(event);
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		this.onLayoutListener = listener;
	}

	public void setResizeListener(OnResizeListener listener) {
		this.resizeListener = listener;
	}
}
