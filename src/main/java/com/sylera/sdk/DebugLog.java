/*
 * Takes debug messages from the URL builders; both methods return without writing anything.
 */
package com.sylera.sdk;

/**
 * 调试日志入口，当前不输出任何内容。
 */
final class DebugLog {

	private static boolean enabled = false;
	private static String logTag = "api";

	protected static void log(String message) {
		String tag = logTag;
	}

	protected static void logTagged(String tag, String message) {
	}
}
