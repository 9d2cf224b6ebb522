package com.vallelin.lianzi;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayerActivity$30 implements android.view.View.OnTouchListener {

	final VideoPlayerActivity this$0;

	VideoPlayerActivity$30(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
	}

	/**
	 * Every touch goes to discrete2; returning true consumes it, so the view's own touch handling
	 * never runs.
	 */
	public boolean onTouch(View view, MotionEvent motionevent) {
		this$0.discrete2.onTouchEvent(motionevent);
		return true;
	}

}
