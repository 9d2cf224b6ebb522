/*
 * Recognizer callbacks for one VoiceDialogView session, writing straight into the view's shared
 * fields for its text, volume icon, sounds and results. onResults collects text into voiceSpeak
 * and fixes reSult on the last batch. onEnd then schedules a stop one second later, plays the done
 * or fail sound, hands reSult or the error description to the IGetDialogVoice callback, and
 * releases the sounds.
 */
package com.vallelin.lianzi.voiceabouttv;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.vallelin.lianzi.R;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.Timer;

class VoiceDialogRecognizerListener implements RecognizerListener {
	final VoiceDialogView view;

	VoiceDialogRecognizerListener(VoiceDialogView view) {
		this.view = view;
	}

	public void onBeginOfSpeech() {
		view.txtSpeak.setText(R.string.dialog_begin_voice);

		if (!view.mMediaStart.isPlaying())
			view.mMediaStart.start();
		System.out.println("record begin");
	}

	@Override
	public void onBufferReceived(byte[] arg0, int arg1) {
		// arg1 is the volume level: 1 to 7 select voice1 to voice7, 0 and 9 select the normal
		// icon, and any other value leaves the icon unchanged; this is skipped while mCancel is
		// set.
		System.out.println("volume:" + arg1);
		if (!view.mCancel) {
			switch (arg1) {
			case 0:
			case 9:
				view.imgVoice.setImageDrawable(view.voiceNormal);
				break;
			case 1:
				view.imgVoice.setImageDrawable(view.voice1);
				break;
			case 2:
				view.imgVoice.setImageDrawable(view.voice2);
				break;
			case 3:
				view.imgVoice.setImageDrawable(view.voice3);
				break;
			case 4:
				view.imgVoice.setImageDrawable(view.voice4);
				break;
			case 5:
				view.imgVoice.setImageDrawable(view.voice5);
				break;
			case 6:
				view.imgVoice.setImageDrawable(view.voice6);
				break;
			case 7:
				view.imgVoice.setImageDrawable(view.voice7);
				break;
			default:
				break;
			}
		}
	}

	public void onCancel() {
		System.out.println("true!!!!");
		System.out.println("recognizer canceled by user");
	}

	public void onEnd(SpeechError error) {
		// Skipped after setCancel (but for releasing the sounds), so no sound or callback follows a
		// cancelled dialog.
		if (!view.isCancel) {
			view.imgVoice.setBackgroundDrawable(null);
			Log.i("sun", "语音识别");
			if (view.recognizer == null) {
				view.recognizer = SpeechRecognizer.getRecognizer();
			}
			if (view.recognizer != null) {
				// The stopListening call and message 2 run on the Timer's own thread one second
				// later, not here.
				new Timer().schedule(new VoiceDialogStopTask(this), 1000);
			}

			view.ad.stop();
			System.out.println("true!!!!");
			view.imgVoice.setVisibility(view.INVISIBLE);
			// On error, the fail sound plays and the error description goes to the callback with
			// isCompleted false; otherwise the done sound plays and the collected reSult goes with
			// true.
			if (error != null) {
				if (!view.mMediaFail.isPlaying())
					view.mMediaFail.start();
				if (view.mGetVoice != null) {
					view.mGetVoice.getVoiceEnd(error.getErrorDesc(), false);
				}
				System.out.println("error：" + error.getErrorCode() + ","
						+ error.getErrorDesc());
			} else {
				if (!view.mMediaDone.isPlaying())
					view.mMediaDone.start();
				if (view.mGetVoice != null) {
					view.mGetVoice.getVoiceEnd(view.reSult, true);
				}

			}
			// errorAboutVoice keeps whatever txtSpeak shows when the session ends, and VoiceError
			// returns it later.
			view.errorAboutVoice = view.txtSpeak.getText().toString();
			Log.i("sun", "errorAboutVoice=" + view.errorAboutVoice);

		}
		view.releaseSounds();
	}

	public void onEndOfSpeech() {
		view.loadVoice.setVisibility(view.VISIBLE);
		view.txtSpeak.setText(R.string.dialog_end_voice);
		System.out.println("*****ON End Of Speech");
		Log.i("sun", "onEndOfSpeech结束动画");
	}

	public void onResults(ArrayList results, boolean isLast) {
		// isNewVoice is true before a session's first batch and again after each last batch, so
		// every session starts with an empty buffer. Example: batches "ab" then "c" (last) give
		// reSult "abc" and set isNewVoice back to true.
		if (view.isNewVoice) {
			view.voiceSpeak = new StringBuilder();
		}
		StringBuilder sb = new StringBuilder();
		for (Object obj : results) {
			RecognizerResult result = (RecognizerResult) obj;
			sb.append(result.text);
		}
		view.voiceSpeak.append(sb.toString());

		if (isLast) {
			view.reSult = view.voiceSpeak.toString();
			if (view.mCancel) {

			} else {
				
			}
			// mCancel is reset on the final batch, so volume icon updates resume for the next
			// session.
			view.mCancel = false;
			if (view.voiceSpeak.toString().equals("")) {

			} else {
				
			}

			view.isNewVoice = true;
		} else {
			view.isNewVoice = false;
		}
	}
}
