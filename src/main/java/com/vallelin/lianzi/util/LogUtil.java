package com.vallelin.lianzi.util;

import android.util.Log;

/**
 * A simple log tracker: a message is printed only when its level is equal to
 * or larger than the set level.
 */
public class LogUtil {
	/**
	 * Shared by every call, and code in this package may reassign it.
	 */
	static String tag = "com.vallelin.lianzi";
	/**
	 * Starts at VERBOSE, so every message is logged until setLevel raises the level.
	 */
	private static int level=Log.VERBOSE;

	/** Priority constant for the println method; use Log.d. */
	public static final int DEBUG = 3;

	/** Priority constant for the println method; use Log.e. */
	public static final int ERROR = 6;

	/** Priority constant for the println method; use Log.i. */
	public static final int INFO = 4;

	/** Priority constant for the println method; use Log.v. */
	public static final int VERBOSE = 2;

	/** Priority constant for the println method; use Log.w. */
	public static final int WARN = 5;

	/** Priority constant for the println method. */
	public static final int ASSERT = 7;

	/**
	 * Only static helpers are used, so no instance is created.
	 */
	private LogUtil() {
	}

	/**
	 * Use this function just like android.util.Log.d(tag,string); it is
	 * ignored when the set level is above DEBUG.
	 * 
	 * @param msg
	 *            The message to be print
	 * @return the number of logged bytes.
	 */
	public static int d(String msg) {
		// Compares against the android.util.Log constants, which equal the values declared here,
		// so either set may be passed to setLevel. Returns 0 when the message is suppressed.
		return level<=Log.DEBUG?Log.d(tag, msg):0;
	}

	/**
	 * Use this function just like android.util.Log.d(tag,string,Throwable);
	 * it is ignored when the set level is above DEBUG.
	 * 
	 * @param msg
	 *            The message to be print
	 * @param tr
	 *            An exception to log,if you don't want to use it,set null.
	 * @return the number of logged bytes.
	 */
	public static int d(String msg, Throwable tr) {
		return level<=Log.DEBUG?Log.d(tag, msg, tr):0;
	}

	/**
	 * Use this function just like android.util.Log.e(tag,string); it is
	 * ignored when the set level is above ERROR.
	 * 
	 * @param msg
	 *            The message to be print
	 * @return the number of logged bytes.
	 */
	public static int e(String msg) {
		return level<=Log.ERROR?Log.e(tag, msg):0;
	}

	/**
	 * Use this function just like android.util.Log.e(tag,string,Throwable);
	 * it is ignored when the set level is above ERROR.
	 * 
	 * @param msg
	 *            The message to be print
	 * @param tr
	 *            An exception to log,if you don't want to use it,set null.
	 * @return the number of logged bytes.
	 */
	public static int e(String msg, Throwable tr) {
		return level<=Log.ERROR?Log.e(tag, msg, tr):0;
	}

	public static int getLevel() {
		return level;
	}

	/**
	 * Use this function just like android.util.Log.i(tag,string); it is
	 * ignored when the set level is above INFO.
	 * 
	 * @param msg
	 *            The message to be print
	 * @return the number of logged bytes.
	 */
	public static int i(String msg) {
		return level<=Log.INFO?Log.i(tag, msg):0;
	}

	/**
	 * Use this function just like android.util.Log.i(tag,string,Throwable);
	 * it is ignored when the set level is above INFO.
	 * 
	 * @param msg
	 *            The message to be print
	 * @param tr
	 *            An exception to log,if you don't want to use it,set null.
	 * @return the number of logged bytes.
	 */
	public static int i(String msg, Throwable tr) {
		return level<=Log.INFO?Log.i(tag, msg, tr):0;
	}

	/**
	 * There is no range check. ASSERT (7) or above silences every method here, since the highest
	 * threshold tested is ERROR (6). VERBOSE (2) or below logs everything.
	 */
	public static void setLevel(int level) {
		LogUtil.level = level;
	}

	/**
	 * Use this function just like android.util.Log.v(tag,string); it is
	 * ignored when the set level is above VERBOSE.
	 * 
	 * @param msg
	 *            The message to be print
	 * @return the number of logged bytes.
	 */
	public static int v(String msg) {
		return level<=Log.VERBOSE?Log.v(tag, msg):0;
	}

	/**
	 * Use this function just like android.util.Log.v(tag,string,Throwable);
	 * it is ignored when the set level is above VERBOSE.
	 * 
	 * @param msg
	 *            The message to be print
	 * @param tr
	 *            An exception to log,if you don't want to use it,set null.
	 * @return the number of logged bytes.
	 */
	public static int v(String msg, Throwable tr) {
		return level<=Log.VERBOSE?Log.v(tag, msg, tr):0;
	}

	/**
	 * Use this function just like android.util.Log.w(tag,string); it is
	 * ignored when the set level is above WARN.
	 * 
	 * @param msg
	 *            The message to be print
	 * @return the number of logged bytes.
	 */
	public static int w(String msg) {
		return level<=Log.WARN?Log.w(tag, msg):0;
	}

	/**
	 * Use this function just like android.util.Log.w(tag,string,Throwable);
	 * it is ignored when the set level is above WARN.
	 * 
	 * @param msg
	 *            The message to be print
	 * @param tr
	 *            An exception to log,if you don't want to use it,set null.
	 * @return the number of logged bytes.
	 */
	public static int w(String msg, Throwable tr) {
		return level<=Log.WARN?Log.w(tag, msg, tr):0;
	}

	/**
	 * Use this function just like android.util.Log.w(tag,Throwable); it is
	 * ignored when the set level is above WARN.
	 * 
	 * @param tr
	 *            The exception to log
	 * @return the number of logged bytes.
	 */
	public static int w(Throwable tr) {
		// Logs only the throwable, with no message text.
		return level<=Log.WARN?Log.w(tag, tr):0;
	}
}
