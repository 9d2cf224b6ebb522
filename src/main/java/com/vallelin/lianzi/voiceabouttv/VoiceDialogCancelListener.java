/*
 * Cancel handler for VoiceDialog that marks the view cancelled, tells the IGetDialogVoice
 * callback, then dismisses the dialog.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.content.DialogInterface;

class VoiceDialogCancelListener implements DialogInterface.OnCancelListener {
	final VoiceDialog dialog;
	final VoiceDialog.IGetDialogVoice getVoice;

	VoiceDialogCancelListener(VoiceDialog dialog, VoiceDialog.IGetDialogVoice voice) {
		this.dialog = dialog;
		getVoice = voice;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This runs first so that a recognition onEnd arriving later skips its UI updates and
		// callbacks.
		this.dialog.setCancel();
		getVoice.dialogCancel();
		this.dialog.dismiss();
	}
}
