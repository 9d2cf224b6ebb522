/*
 * Converts between an Android Drawable and image bytes by way of a Bitmap, through one shared
 * instance that holds no state.
 */
package com.obbetia.deservice.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vallelin.lianzi.util.BitmapByte;

/**
 * An app icon as DEAppInfo carries it: PNG bytes (BitmapByte) and back. Bytes that do not decode give null.
 */
public class FormatTools {
	private static final FormatTools instance = new FormatTools();

	public static FormatTools getInstance() {
		return instance;
	}

	public Drawable Bytes2Drawable(byte[] b) {
		Bitmap bitmap = BitmapByte.Bytes2Bitmap(b);
		return bitmap == null ? null : new BitmapDrawable(null, bitmap);
	}

	public byte[] Drawable2Bytes(Drawable drawable) {
		// Each side is at least 1 because createBitmap throws on a zero or negative size; a
		// drawable with no intrinsic size (-1), such as a plain colour, draws into a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return BitmapByte.Bitmap2Bytes(bitmap);
	}
}
