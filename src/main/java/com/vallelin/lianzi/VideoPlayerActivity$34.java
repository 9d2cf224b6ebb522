package com.vallelin.lianzi;

import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivity$34 implements View.OnClickListener {

	final VideoPlayerActivity this$0;

	VideoPlayerActivity$34(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
	}

	@Override
	public void onClick(View view) {
		CommonUtil.perhibitMultiClickOfView(view);
		// The favorite button travels in obj, so the handler receives that view.
		Message msg = Message.obtain();
		msg.what = 100016;
		msg.obj = this$0.mBtnFavorite;
		this$0.handler.sendMessage(msg);
	}

}
