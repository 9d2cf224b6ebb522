/* Stand-in for the speech SDK (com.iflytek.speech, not served on Maven Central): the recognizer's listener. */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onBufferReceived(byte[] buffer, int volume);

	void onCancel();

	void onEnd(SpeechError error);

	void onEndOfSpeech();

	void onResults(ArrayList results, boolean isLast);
}
