/*
 * Background thread that polls until the view's recognizer exists and reports recognition
 * available, then posts message 0 to the view's handler and starts one listening session with the
 * view's listener. Until then it cancels any existing recognizer and sleeps 50 ms between checks.
 * An interrupt, as sent by setCancel, throws at the next sleep and ends the loop without
 * listening.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.os.Message;

import com.vallelin.utils.Log;

class VoiceDialogListenThread extends Thread {
	final VoiceDialogView view;
	private boolean flag = true;

	VoiceDialogListenThread(VoiceDialogView view) {
		this.view = view;
	}

	@Override
	public void run() {
		System.out.println("run");
		while (flag) {
			if (view.recognizer != null && view.recognizer.isRecognitionAvailable()) {
				// 开始听写操作
				Log.i("sun", "recognizer.startListening ");
				Message initStart = view.handler.obtainMessage(0);
				view.handler.sendMessage(initStart);
				view.recognizer.startListening(view.mRecoListener, "sms",
				// 超时时间
						"vad_timeout=2000", null);

				System.out.println("语音可用！");
				// Clearing the flag after startListening means each thread starts exactly one
				// session.
				flag = false;
			} else {
				System.out.println("语音暂不可用！");
				if (view.recognizer != null) {
					view.recognizer.cancel();
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					flag = false;
				}
			}
		}

	}
}
