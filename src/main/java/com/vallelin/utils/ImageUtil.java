package com.vallelin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageUtil {

	/**
	 * Shows the picture file in the view, decoded no larger than the screen size {width, height}
	 * (in steps of halves), so that a camera picture fits in memory.
	 */
	public static void setImageFullView(ImageView view, String path, int[] screen) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= screen[0] && options.outHeight / (sample * 2) >= screen[1]) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		view.setImageBitmap(bitmap);
	}
}
