/*
 * Stand-in for the push SDK (com.baidu.android.pushservice, not served on Maven Central). It reaches
 * no push server and receives no message: it only logs what the app asks of it.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final String TAG = "PushManager";

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i(TAG, "push work started, login type " + loginType + ", key " + apiKey);
	}

	public static void enableLbs(Context context) {
		Log.i(TAG, "location based push on");
	}
}
