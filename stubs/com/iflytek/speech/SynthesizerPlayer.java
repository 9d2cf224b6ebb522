/*
 * Stand-in for the speech SDK's synthesizer (com.iflytek.speech, not served on Maven Central). It
 * makes no sound: playText reports, on the main thread, that the text begins to play, has played
 * whole, and has ended.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SynthesizerPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String appId) {
		return new SynthesizerPlayer();
	}

	public void playText(final String text, String params, final SynthesizerPlayerListener listener) {
		Log.i("SynthesizerPlayer", "plays: " + text);
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPlayBegin();
				listener.onBufferPercent(100, 0, text.length());
				listener.onPlayPercent(100, 0, text.length());
				listener.onEnd(null);
			}
		});
	}
}
