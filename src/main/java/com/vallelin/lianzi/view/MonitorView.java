/*
 * Draws a trace fed by the owner's calls: startMove resets the path at a point, moveTo extends it
 * with straight segments, and onDraw strokes the path with a small dot at the latest point. The
 * centre ring is separate state set by creatCenter, so the path and the ring show and clear
 * independently.
 */
package com.vallelin.lianzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The touch pad's trace: while a finger moves it draws the finger's path, and in shuttle mode a
 * ring around the centre the finger circles. stopMove clears the path, clearCenter the ring.
 */
public class MonitorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	/**
	 * Sets every size: at density 2 it is 60 px, so the ring has radius 60, the finger dot 30 and
	 * the stroke is 10 px wide.
	 */
	private final float mRadius;
	private boolean mMoving;
	private boolean mHasCenter;
	private float mCenterX;
	private float mCenterY;
	private float mX;
	private float mY;

	public MonitorView(Context context) {
		super(context);
		mRadius = 30 * context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.argb(0xc0, 0xff, 0xff, 0xff));
		mPaint.setStrokeWidth(mRadius / 6);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void startMove(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		mMoving = true;
		invalidate();
	}

	public void moveTo(float x, float y) {
		// A move after stopMove, or before any start, opens a new path at this point instead of
		// joining a line from the old one.
		if (!mMoving) {
			startMove(x, y);
			return;
		}
		mPath.lineTo(x, y);
		mX = x;
		mY = y;
		invalidate();
	}

	public void stopMove() {
		mMoving = false;
		mPath.reset();
		invalidate();
	}

	public void creatCenter(float x, float y) {
		mCenterX = x;
		mCenterY = y;
		mHasCenter = true;
		invalidate();
	}

	public void clearCenter() {
		mHasCenter = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMoving) {
			canvas.drawPath(mPath, mPaint);
			canvas.drawCircle(mX, mY, mRadius / 2, mPaint);
		}
		if (mHasCenter) {
			canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
		}
	}
}
