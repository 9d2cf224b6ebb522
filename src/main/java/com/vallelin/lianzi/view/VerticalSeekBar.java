/*
 * Draws and drives a seek bar along its vertical axis on top of the horizontal AbsSeekBar logic.
 * Size callbacks give the base class swapped dimensions and onDraw rotates the canvas, so the
 * track reads from bottom to top. Touch drags and D-pad keys become progress values. Each
 * setProgress then repositions the thumb and reports to this class's own listener, which sees
 * fromUser as true for the length of a touch drag.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {

	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private Drawable mThumb;
	private int width;
	private int height;
	/**
	 * Set between onStartTrackingTouch and onStopTrackingTouch; while set, onProgressRefresh
	 * reports fromUser as true whatever it is passed.
	 */
	private boolean isFromUser = false;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void setThumbOffset(int thumbOffset) {
		int max = getMax();
		float scale = max > 0 ? (float) getProgress() / (float) max : 0;
		setThumbPos(getWidth(), mThumb, scale, getWidth() / 2);
		super.setThumbOffset(thumbOffset);
	}

	/**
	 * Width here is the track length, and the thumb travels over it less its own width plus twice
	 * the thumb offset. With length 400, no padding or offset, a 40 pixel thumb and scale 0.5,
	 * available is 360 and the thumb's left edge lands at 180.
	 */
	private void setThumbPos(int width, Drawable thumb, float scale, int gap) {
		int available = getPaddingLeft() + width - getPaddingRight();
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbWidth;

		available += getThumbOffset() * 2;
		int thumbPos = (int) (scale * available);
		int topBound = getWidth() / 2 - thumbHeight / 2;
		int bottomBound = getWidth() / 2;
		thumb.setBounds(thumbPos, topBound, thumbPos + thumbWidth, bottomBound
				+ thumbHeight / 2);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Narrows the bar to the thumb's intrinsic height, so setThumb must have run before
		// measuring.
		setMeasuredDimension(mThumb.getIntrinsicHeight(), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the base class lays out its track along the view's
		// vertical length.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Together with the shift, this maps a layout point (x, y) to (y, height - x) on screen,
		// so x = 0 is the bottom; with height 400, x = 100 lands at y = 300.
		c.rotate(-90);
		c.translate(-height, 0);
		Drawable d = getProgressDrawable();
		if (d != null) {
			c.save();
			c.translate(getPaddingLeft(), getPaddingTop());
			int max = height;
			// Offset that centers a strip of the base-measured width inside the thumb-thick bar;
			// thumb height 40 and width 20 give a strip from 10 to 30.
			int progress = (mThumb.getIntrinsicHeight() - width) / 2;
			c.clipRect(0, progress, max, progress + width);
			d.draw(c);
			c.restore();
		}
		if (mThumb != null) {
			c.save();
			c.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
			mThumb.draw(c);
			c.restore();
		}
	}

	@Override
	public void setThumb(Drawable thumb) {
		mThumb = thumb;
		super.setThumb(thumb);
	}

	/**
	 * On the rotated bar, up and down become right and left, which the base class treats as
	 * increase and decrease, and left and right become down and up. Only key-down events are
	 * re-sent to this view; other actions return false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bon = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent keystr;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				keystr = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				keystr = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT);

				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				keystr = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_DOWN);

				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keystr = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_UP);

				break;
			default:
				keystr = new KeyEvent(KeyEvent.ACTION_DOWN,
						event.getKeyCode());
				break;
			}
			bon = keystr.dispatch(this);
		}
		return bon;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTrackingTouch();
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			// Keeps a scrolling parent from taking over the drag.
			attemptClaimDrag();
			break;
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		final int Newheight = getHeight();

		// Fraction measured up from the bottom padding, clamped to 0 below the track and 1 above
		// it. With height 400, no padding, max 100 and y = 100, scale is 0.75 and progress 75.
		final int available = Newheight - getPaddingBottom() - getPaddingTop();
		int y = (int) event.getY();
		float scale;
		float progress = 0;
		if (y > Newheight - getPaddingBottom()) {
			scale = 0.0f;
		} else if (y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) (Newheight - getPaddingBottom() - y) / (float) available;
		}

		final int max = getMax();
		progress += scale * max;
		setProgress((int) progress);
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void onStartTrackingTouch() {
		isFromUser = true;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		isFromUser = false;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}

	}

	/**
	 * The framework's own refresh hook is package-private and never reaches onProgressRefresh
	 * below, so each progress set by a drag or by code refreshes the thumb and the listener here.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onProgressRefresh(getMax() > 0 ? (float) getProgress() / (float) getMax() : 0, false);
	}

	/**
	 * Uses the height as the track length when placing the thumb; the fromUser argument only
	 * matters when no drag is under way.
	 */
	public void onProgressRefresh(float scale, boolean fromUser) {
		Drawable thumb = mThumb;
		if (thumb != null) {
			setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
			invalidate();
		}
		if (mOnSeekBarChangeListener != null) {
			if (isFromUser) {
				mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
						true);
			} else {
				mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
						fromUser);
			}

		}
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mOnSeekBarChangeListener = l;
	}

	public interface OnSeekBarChangeListener {

		void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress,
				boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar verticalSeekBar);

		void onStopTrackingTouch(VerticalSeekBar verticalSeekBar);
	}
}
