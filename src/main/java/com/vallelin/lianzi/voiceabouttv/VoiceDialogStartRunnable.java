/*
 * Deferred start that the view posts 600 ms after construction; it runs voiceProcessing on the
 * handler's thread.
 */
package com.vallelin.lianzi.voiceabouttv;

class VoiceDialogStartRunnable implements Runnable {
	final VoiceDialogView view;

	VoiceDialogStartRunnable(VoiceDialogView view) {
		this.view = view;
	}

	public void run() {
		view.voiceProcessing();
	}
}
