/*
 * Stand-in for the speech SDK's recognizer (com.iflytek.speech, a vendor jar with a native library,
 * not served on Maven Central). It hears no microphone: a session "hears" the text of the setting
 * lianzi.speech.heard (a Java system property, read here only). On the main thread it reports the
 * start of speech and a volume, then the end of speech, the text as one last result and the end;
 * with nothing to hear it ends with error 10118 ("no speech"). stopListening ends a session early,
 * cancel drops it.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpeechRecognizer {

	private static final long HEARING_MS = 500;
	private static SpeechRecognizer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;
	private Runnable end;

	public static synchronized SpeechRecognizer createRecognizer(Context context, String params) {
		if (instance == null) {
			instance = new SpeechRecognizer();
		}
		return instance;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return instance;
	}

	public boolean isRecognitionAvailable() {
		return true;
	}

	public synchronized void startListening(final RecognizerListener l, String grammar, String params, String grammarId) {
		cancel();
		listener = l;
		final String heard = System.getProperty("lianzi.speech.heard", "");
		end = new Runnable() {
			@Override
			public void run() {
				synchronized (SpeechRecognizer.this) {
					if (listener != l) {
						return;
					}
					listener = null;
					end = null;
				}
				l.onEndOfSpeech();
				if (heard.length() == 0) {
					l.onEnd(new SpeechError(10118, "no speech"));
					return;
				}
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(new RecognizerResult(heard));
				l.onResults(results, true);
				l.onEnd(null);
			}
		};
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onBeginOfSpeech();
				l.onBufferReceived(new byte[0], heard.length() == 0 ? 0 : 5);
			}
		});
		handler.postDelayed(end, HEARING_MS);
	}

	public synchronized void stopListening() {
		if (end != null) {
			handler.removeCallbacks(end);
			handler.post(end);
		}
	}

	public synchronized void cancel() {
		if (end != null) {
			handler.removeCallbacks(end);
			final RecognizerListener l = listener;
			listener = null;
			end = null;
			handler.post(new Runnable() {
				@Override
				public void run() {
					l.onCancel();
				}
			});
		}
	}
}
