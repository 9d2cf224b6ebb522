/*
 * Forwards every touch on its view to activity.discrete2 and returns true, so the event is
 * consumed and the view's own onTouchEvent does not run.
 */
package com.vallelin.lianzi;

import android.view.MotionEvent;
import android.view.View;

class VideoPlayerActivitySeekBarTouchListener implements android.view.View.OnTouchListener {

	final VideoPlayerActivity activity;

	VideoPlayerActivitySeekBarTouchListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.discrete2.onTouchEvent(motionevent);
		return true;
	}

}
