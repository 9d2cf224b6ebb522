package com.vallelin.Util.DensityUtil;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

	/** The whole display's width and height in pixels, system bars included. */
	public static int[] getRealScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
