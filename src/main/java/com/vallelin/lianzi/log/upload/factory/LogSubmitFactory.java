/*
 * Hands out one shared LogSubmit, made when the class loads, to every caller.
 */
package com.vallelin.lianzi.log.upload.factory;

import com.vallelin.lianzi.log.upload.LogSubmit;

public class LogSubmitFactory {
	private static final LogSubmit defaultLogSubmit = new LogSubmit();

	public static LogSubmit getDefaultLogSubmit() {
		return defaultLogSubmit;
	}
}
