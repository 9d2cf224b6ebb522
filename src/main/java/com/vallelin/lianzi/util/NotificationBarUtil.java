package com.vallelin.lianzi.util;

import android.content.Context;

public class NotificationBarUtil {

	/** The height of the system's status bar in pixels, 0 where the system names none. */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
