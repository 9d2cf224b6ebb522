/*
 * Handles the voice dialog's result: when recognition succeeds with non-empty text, a background
 * thread sends that text to the TV through the activity's adaptation, then the activity's voice
 * dialog is replaced with a fresh one.
 */
package com.vallelin.lianzi.monitor;

import com.vallelin.lianzi.voiceabouttv.VoiceDialog;
import com.vallelin.lianzi.voiceabouttv.VoiceDialog.IGetDialogVoice;

class GetVoice implements IGetDialogVoice {
	final TVMonitor monitor;

	GetVoice(TVMonitor tvMonitor) {
		this.monitor = tvMonitor;
	}

	@Override
	public boolean getVoiceEnd(final String voiceText, boolean isOk) {
		if (isOk) {
			// Empty recognised text returns early, so in that one case the old dialog is kept and
			// no new one is built.
			if (voiceText.length() < 1) {
				return false;
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (monitor.mTVAdaptation != null) {
						monitor.mTVAdaptation.skySendVoice(voiceText);
					}

				}
			}).start();

		}
		if (monitor.voiceDialog != null && monitor.voiceDialog.isShowing()) {
			monitor.voiceDialog.dismiss();
		}
		monitor.voiceDialog = new VoiceDialog(monitor, monitor.getVoice);
		return false;
	}

	@Override
	public void dialogCancel() {
		monitor.voiceDialog = new VoiceDialog(monitor, monitor.getVoice);
	}
}
