/* Stand-in for the speech SDK (com.iflytek.speech, not served on Maven Central): why a session failed. */
package com.iflytek.speech;

public class SpeechError {
	private final int code;
	private final String desc;

	public SpeechError(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDesc() {
		return desc;
	}
}
