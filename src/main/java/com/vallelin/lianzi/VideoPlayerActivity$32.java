package com.vallelin.lianzi;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivity$32 implements View.OnClickListener {

	final VideoPlayerActivity this$0;

	VideoPlayerActivity$32(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
	}

	public void onClick(View view) {
		CommonUtil.perhibitMultiClickOfView(view);
		// When stopping is allowed, the stop panel is shown. Otherwise 100017 is rescheduled 2000
		// ms out, so repeated taps keep only one pending.
		if (this$0.isCanStop) {
			this$0.stop_post_video.setVisibility(View.VISIBLE);
		} else {
			this$0.handler.removeMessages(100017);
			this$0.handler.sendEmptyMessageDelayed(
					100017, 2000);
		}
	}

}
