package com.obbetia.framework.skysdk.android;

import android.os.Environment;

public class SdCardChecker {

	/**
	 * True when external storage is mounted read-write.
	 */
	public static boolean isSDCardAvaiable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
