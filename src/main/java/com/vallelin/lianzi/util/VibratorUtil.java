package com.vallelin.lianzi.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * The short buzz that answers a push or a slide: one instance for the app.
 */
public class VibratorUtil {

	private static final long VIBRATE_MS = 50;
	private static VibratorUtil instance;
	private final Vibrator vibrator;

	private VibratorUtil(Context context) {
		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static synchronized VibratorUtil getInstance(Context context) {
		if (instance == null) {
			instance = new VibratorUtil(context);
		}
		return instance;
	}

	public void vibrate() {
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(VIBRATE_MS);
		}
	}
}
