/*
 * Timer task that onEnd schedules for one second later; it stops the recognizer on the Timer
 * thread and posts message 2 so the end animation is shown on the handler's thread.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.os.Message;

import java.util.TimerTask;

class VoiceDialogStopTask extends TimerTask {
	final VoiceDialogRecognizerListener listener;

	VoiceDialogStopTask(VoiceDialogRecognizerListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.view.recognizer.stopListening();
		System.out.println("stop listening");
		Message msg = listener.view.handler.obtainMessage(2);
		listener.view.handler.sendMessage(msg);
	}
}
