/* Stand-in for the Vitamio library's log (io.vov.vitamio.utils, not served on Maven Central): hands on to android.util.Log. */
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	private static String join(String msg, Object... args) {
		StringBuilder sb = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		return sb.toString();
	}

	public static void i(String msg, Object... args) {
		android.util.Log.i(TAG, join(msg, args));
	}

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, join(msg, args));
	}
}
