/* Stand-in for the speech SDK (com.iflytek.speech, not served on Maven Central): one piece of recognized text. */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
