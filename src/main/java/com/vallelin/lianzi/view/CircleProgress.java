package com.vallelin.lianzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills once, in the given number of seconds (the wait while a push reaches the TV),
 * and then tells its listener that the cartoon is over.
 */
public class CircleProgress extends View {

	public interface CartoonListerner {
		void onStopCaroon();
	}

	private static final int FRAME_MS = 40;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private CartoonListerner mListener;
	private long mStart;
	private long mDuration;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			if (SystemClock.uptimeMillis() - mStart >= mDuration) {
				mRunning = false;
				invalidate();
				if (mListener != null) {
					mListener.onStopCaroon();
				}
			} else {
				invalidate();
				postDelayed(this, FRAME_MS);
			}
		}
	};

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.rgb(0x2e, 0x9c, 0xe6));
		mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
	}

	/** The listener hears the end of the cartoon running now, or of the next one. */
	public void setCartoonListerner(CartoonListerner listener) {
		mListener = listener;
	}

	/** Starts the ring over, to fill in that many seconds. */
	public void startCartoom(int seconds) {
		removeCallbacks(mTick);
		mStart = SystemClock.uptimeMillis();
		mDuration = seconds * 1000L;
		mRunning = true;
		postDelayed(mTick, FRAME_MS);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mRunning) {
			return;
		}
		float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) Math.max(1, mDuration));
		float inset = mPaint.getStrokeWidth() / 2;
		mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mOval, -90, sweep, false, mPaint);
	}
}
