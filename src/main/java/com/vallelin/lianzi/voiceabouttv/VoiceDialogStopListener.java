/*
 * Click listener for the view's speek_details control, which asks the recognizer to stop listening
 * early through stopSpeek.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.view.View;

class VoiceDialogStopListener implements View.OnClickListener {
	final VoiceDialogView view;

	VoiceDialogStopListener(VoiceDialogView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.stopSpeek();
	}
}
