package com.vallelin.lianzi;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivityPostClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;

	VideoPlayerActivityPostClickListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	public void onClick(View view) {
		CommonUtil.perhibitMultiClickOfView(view);
		// When stopping is allowed, the stop panel is shown. Otherwise MSG_POST is rescheduled 2000
		// ms out, so repeated taps keep only one pending.
		if (activity.isCanStop) {
			activity.stop_post_video.setVisibility(View.VISIBLE);
		} else {
			activity.handler.removeMessages(VideoPlayerActivity.MSG_POST);
			activity.handler.sendEmptyMessageDelayed(
					VideoPlayerActivity.MSG_POST, 2000);
		}
	}

}
