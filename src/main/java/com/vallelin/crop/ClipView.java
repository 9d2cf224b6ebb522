/*
 * Draws a dark translucent mask over the whole view with a circular window at its centre, as a
 * crop guide. The mask is built once on the first draw and reused after that.
 */
package com.vallelin.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	private Paint mPaint;
	private Bitmap bg = null;
	/**
	 * Radius in pixels. It is shared by every ClipView and read only when a mask is first built.
	 */
	private static int INNERCIRCLE=200; 
	private Context mContext;
	private boolean bINIT = false;
	public ClipView(Context context) {
		this(context, null);
		mContext = context;
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mPaint = new Paint();
		
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds: 3dp at density 1.5 gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is read on the first draw, after layout. Later resizes or radius changes keep
		// the old mask.
		if (!bINIT) {
			// Build once: a dimmed overlay with a transparent circle cut out in the middle
			Bitmap view_bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	        mPaint.setAntiAlias(true);
	        
	        Canvas canvas_bg = new Canvas(view_bitmap);
	        canvas_bg.drawColor(0xE0000000);
	        
	        // XOR merges the circle with the existing overlay instead of painting over it, which
	        // opens the window.
	        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
	        mPaint.setColor(0xE0000000);
	        canvas_bg.drawCircle(getWidth()/2, getHeight()/2, getINNERCIRCLE(), mPaint);
	        
	        canvas_bg.save(Canvas.ALL_SAVE_FLAG);
	        canvas_bg.restore();
	        bg = view_bitmap;
	        bINIT = true;
		}
		// Clears XOR so the cached mask draws normally onto the view.
		mPaint.setXfermode(null);
		canvas.drawBitmap(bg, 0, 0, mPaint);
	}
	 public static int getINNERCIRCLE() {
			return INNERCIRCLE;
		}

		public static void setINNERCIRCLE(int ic) {
			INNERCIRCLE = ic;
		}
}
