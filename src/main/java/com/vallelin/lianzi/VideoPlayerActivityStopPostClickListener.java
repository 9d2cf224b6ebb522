/*
 * Handles a click on the stop-post panel by cancelling the continue-play tip timer through
 * ContinuePlayServices, hiding the panel and setting CurrentPlayerMode to 1. A golden item only
 * has its poster shown with arg1 = 1. Any other item gets exactly one MSG_SETVIDEOPATH queued for
 * the current URL index. When the TV service is bound, bSelfPush is cleared and
 * UI_COMMAND_PLAYER_STOP is sent.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.util.CommonUtil;

class VideoPlayerActivityStopPostClickListener implements View.OnClickListener {

	final VideoPlayerActivity activity;

	VideoPlayerActivityStopPostClickListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	public void onClick(View v) {
		CommonUtil.perhibitMultiClickOfView(v);

		Intent playserivce = new Intent(activity, ContinuePlayServices.class);
		playserivce
				.setAction("ContinuePlayServices.CANCEL_TIP_TIMER");
		activity.startService(playserivce);

		activity.isCanStop = false;
		activity.stop_post_video.setVisibility(View.GONE);
		VideoPlayerActivity.CurrentPlayerMode = 1;
		if (activity.currentVideoItem.golden) {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			msg.what = VideoPlayerActivity.MSG_SHOW_POSTER;
			activity.handler.sendMessage(msg);
		} else {

			// Dropping pending MSG_SETVIDEOPATH first leaves exactly one queued, carrying the current index.
			activity.handler
					.removeMessages(VideoPlayerActivity.MSG_SETVIDEOPATH);
			Message msg = Message.obtain();
			// Requires mVideoDetailInfo to be set, which the detail response handler does before
			// any playback starts.
			msg.arg1 = activity.mVideoDetailInfo.currentUrlIdx;
			msg.arg2 = 0;
			msg.what = VideoPlayerActivity.MSG_SETVIDEOPATH;
			activity.handler.sendMessage(msg);

		}

		if (activity.mTVAdaptation != null) {
			ContinuePlayServices.bSelfPush = false;
			activity.mTVAdaptation
					.sendOperation(UIDEServiceDefs.CommandEnum.UI_COMMAND_PLAYER_STOP);
		}
		return;
	}

}
