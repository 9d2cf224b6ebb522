/*
 * Turns a favorite click into an MSG_COLLECT message on the activity's handler, after guarding the
 * clicked view against repeated clicks, and sends mBtnFavorite whichever view was clicked.
 */
package com.vallelin.lianzi;

import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivityFavoriteClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;

	VideoPlayerActivityFavoriteClickListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	@Override
	public void onClick(View view) {
		CommonUtil.perhibitMultiClickOfView(view);
		// The favorite button travels in obj, so the handler receives that view.
		Message msg = Message.obtain();
		msg.what = VideoPlayerActivity.MSG_COLLECT;
		msg.obj = activity.mBtnFavorite;
		// The collect work runs later, when the handler dispatches MSG_COLLECT, not inside this
		// click callback.
		activity.handler.sendMessage(msg);
	}

}
