/*
 * Keeps one app-wide Context and the screen's pixel size in static fields. Until setContext runs,
 * getContext returns null and the size is 0.
 */
package com.vallelin;

import android.content.Context;
import android.util.DisplayMetrics;

public class LLFContext {
	private static Context mContext = null;
	private static int width=0,height=0;
	public static Context getContext() {
		return mContext;
	}

	public static int getHeight() {
		return height;
	}

	public static int getWidth() {
		return width;
	}

	/**
	 * Reads the display size from the context's resources. The setters below can overwrite it
	 * afterwards.
	 */
	public static void setContext(Context context) {
		mContext = context;
		 DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		 width = dm.widthPixels;
		 height = dm.heightPixels;
	}

	public static void setHeight(int height) {
		LLFContext.height = height;
	}

	public static void setWidth(int width) {
		LLFContext.width = width;
	}

}
