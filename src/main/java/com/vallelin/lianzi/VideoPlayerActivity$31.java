package com.vallelin.lianzi;

import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivity$31 implements android.view.View.OnClickListener {

	final VideoPlayerActivity this$0;

	VideoPlayerActivity$31(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
	}

	public void onClick(View view) {
		// Guards against repeated taps before queuing 100015.
		CommonUtil.perhibitMultiClickOfView(view);
		this$0.handler.sendEmptyMessage(100015);
	}

}
