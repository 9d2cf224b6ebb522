package com.vallelin.utils;

/**
 * The app's log: hands on to android.util.Log, and takes a null message, which android.util.Log refuses.
 */
public class Log {

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, String.valueOf(msg));
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}
}
