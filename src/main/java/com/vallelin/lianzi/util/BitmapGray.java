/*
 * Builds pressed-state drawables and three bitmap transforms: faded, gray and round-cornered. Each
 * transform sizes its output through NewBitmapSize, capped at 480 wide and 800 high, and draws the
 * whole source scaled into a new ARGB_4444 bitmap through a configured Paint. Both
 * getPhotoDrawable overloads show the faded copy while pressed and the plain bitmap in every other
 * state.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapGray {

	public static Drawable getPhotoDrawable(Context pContext, int pId){
		Drawable drawable = null;
		try	{
			Bitmap normalBitmap = ((BitmapDrawable)pContext.getResources().getDrawable(pId)).getBitmap();
			Bitmap alphaBitmap = toAlpha(normalBitmap);
			
			StateListDrawable sd = new StateListDrawable();  
	        // State order matters: a StateListDrawable picks the first matching entry, and the
	        // empty state set matches everything, so it has to come after the pressed entry.
	        sd.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pContext.getResources(), alphaBitmap));
	        sd.addState(new int[] {  },  new BitmapDrawable(pContext.getResources(), normalBitmap)); 
	        drawable = sd;
		}catch (Exception e){
			// Reached when the resource is not a BitmapDrawable and the cast throws; the plain
			// drawable is then returned with no pressed effect.
			drawable = pContext.getResources().getDrawable(pId);
		}
		return drawable;
	}
	
	public static Drawable getPhotoDrawable(Context pContext, Bitmap pBitmap){
		Bitmap alphaBitmap = toAlpha(pBitmap);
		Drawable drawable = null;
		
		StateListDrawable sd = new StateListDrawable();  
        sd.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(pContext.getResources(), alphaBitmap));
        sd.addState(new int[] {  },  new BitmapDrawable(pContext.getResources(), pBitmap));
        drawable = sd;
        
        return drawable;
	}
	
	/* semi-transparent copy; the original is returned if drawing fails */
	public static Bitmap toAlpha(Bitmap pBitmap) {
		Bitmap bmpGrayscale = pBitmap;
		try {
			// The output is capped by NewBitmapSize, and the source is scaled into it.
			NewBitmapSize mNewSize = new NewBitmapSize(pBitmap);			
			Bitmap output = Bitmap.createBitmap(mNewSize.width, mNewSize.height,
					Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(output);
			Paint paint = new Paint();
			paint.setAlpha(150);
			c.drawBitmap(pBitmap, null, new Rect(0, 0, mNewSize.width, mNewSize.height), paint);
			bmpGrayscale = output;
		} catch (Exception e) {
		}
		return bmpGrayscale;
	}

	/* go to Gray */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		Bitmap bmpGrayscale = null;
		// Unlike toAlpha there is no catch here, so a failure while allocating or drawing reaches
		// the caller.
		NewBitmapSize mNewSize = new NewBitmapSize(bmpOriginal);
		bmpGrayscale = Bitmap.createBitmap(mNewSize.width, mNewSize.height,
				Bitmap.Config.ARGB_4444);
		bmpGrayscale.eraseColor(0);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each color to its gray value; alpha 114 of 255 then leaves the result
		// about 45 percent opaque.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		paint.setAlpha(114);
		c.drawBitmap(bmpOriginal, null, new Rect(0, 0, mNewSize.width, mNewSize.height), paint);
		return bmpGrayscale;
	}

	public static Bitmap toRoundCorner(Bitmap pBitmap) {
		return toRoundCorner(pBitmap, 15);
	}

	public static Bitmap toRoundCorner(Bitmap pBitmap, float pRoundPx) {
		NewBitmapSize mNewSize = new NewBitmapSize(pBitmap);

		Bitmap output = Bitmap.createBitmap(mNewSize.width, mNewSize.height,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, mNewSize.width, mNewSize.height);
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// After the canvas is cleared to transparent, a rounded rectangle is drawn as a mask;
		// SRC_IN keeps source pixels only where the mask is opaque, so the cut corners stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, pRoundPx, pRoundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(pBitmap, null, rect, paint);
		return output;
	}

	/* size limited to 480x800, keeping the aspect ratio */
	static class NewBitmapSize {
		public int width;
		public int height;
		/**
		 * Scales to the width cap first, then the height cap, with integer division: 960x1280
		 * becomes 480x640 and stops, while 400x1600 becomes 200x800. The height step only shrinks
		 * the width, so both caps hold afterwards.
		 */
		public NewBitmapSize(Bitmap pBitmap){
			width = pBitmap.getWidth();
			height = pBitmap.getHeight();
			if (width > 480){
				height = height * 480 / width;
				width = 480;
			}
			if (height > 800){
				width = width * 800 / height;
				height = 800;
			}
		}
	}
}
