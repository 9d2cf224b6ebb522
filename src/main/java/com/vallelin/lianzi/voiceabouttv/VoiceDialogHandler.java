/*
 * Handler that turns numbered messages from the listen thread and the stop timer into changes on a
 * VoiceDialogView, on the looper of the thread that built the view. Message 0 clears the prompt
 * and starts the listening animation, 2 swaps in the end animation and stops it, and 3 shows and
 * speaks the text carried in msg.obj; other numbers change nothing.
 */
package com.vallelin.lianzi.voiceabouttv;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.R;
import com.vallelin.utils.Log;

class VoiceDialogHandler extends Handler {
	final VoiceDialogView view;

	VoiceDialogHandler(VoiceDialogView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("sun", "使用线程");
		switch (msg.what) {
		case 0:
			Log.i("sun", "使用线程 case 0");
			System.out.println("进入handler");
			view.txtSpeak.setText("");
			view.imgVoice.setVisibility(View.VISIBLE);
			view.imgVoice.setImageDrawable(view.getResources().getDrawable(
					R.drawable.voice_anim));
			// The animation is kept in view.ad so that onEnd and the view's stop can halt it
			// later.
			view.ad = (AnimationDrawable) view.imgVoice.getDrawable();
			view.ad.start();
			break;
		case 2:
			Log.i("sun", "使用线程 case 2");
			view.imgVoice.setImageDrawable(view.getResources().getDrawable(
					R.drawable.voice_end_anim));
			view.ad = (AnimationDrawable) view.imgVoice.getDrawable();
			view.ad.start();
			view.ad.setOneShot(true);
			view.ad.stop();
			Log.i("sun", "ad.stop()");
			view.imgVoice.setBackgroundDrawable(null);
			view.imgVoice.setVisibility(View.VISIBLE);
			Log.i("sun", "setVisibility(VISIBLE)");
			break;
		case 3:
			// msg.obj must be non-null; its text is both displayed and read aloud by showTalkBack.
			view.showTalkBack(msg.obj.toString());
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
