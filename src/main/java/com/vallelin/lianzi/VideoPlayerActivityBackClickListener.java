/*
 * Turns a tap on the player's back control into a MSG_BACK message on the owning
 * VideoPlayerActivity's handler, which then handles going back.
 */
package com.vallelin.lianzi;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivityBackClickListener implements android.view.View.OnClickListener {

	final VideoPlayerActivity activity;

	VideoPlayerActivityBackClickListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	public void onClick(View view) {
		// Guards against repeated taps before queuing MSG_BACK.
		CommonUtil.perhibitMultiClickOfView(view);
		activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_BACK);
	}

}
