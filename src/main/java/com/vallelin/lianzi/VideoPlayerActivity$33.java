package com.vallelin.lianzi;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.util.CommonUtil;

/**
 * Cancels the tip timer, hides the stop panel, sets CurrentPlayerMode to 1, restarts playback here
 * and sends a stop to the remote player.
 */
class VideoPlayerActivity$33 implements View.OnClickListener {

	final VideoPlayerActivity this$0;

	VideoPlayerActivity$33(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
	}

	public void onClick(View v) {
		CommonUtil.perhibitMultiClickOfView(v);

		Intent playserivce = new Intent(this$0, ContinuePlayServices.class);
		playserivce
				.setAction("ContinuePlayServices.CANCEL_TIP_TIMER");
		this$0.startService(playserivce);

		this$0.isCanStop = false;
		this$0.stop_post_video.setVisibility(View.GONE);
		VideoPlayerActivity.CurrentPlayerMode = 1;
		if (this$0.currentVideoItem.golden) {
			Message msg = Message.obtain();
			msg.arg1 = 1;
			msg.what = 1000267;
			this$0.handler.sendMessage(msg);
		} else {

			// Dropping pending 100008 first leaves exactly one queued, carrying the current index.
			this$0.handler
					.removeMessages(100008);
			Message msg = Message.obtain();
			msg.arg1 = this$0.mVideoDetailInfo.currentUrlIdx;
			msg.arg2 = 0;
			msg.what = 100008;
			this$0.handler.sendMessage(msg);

		}

		if (this$0.mTVAdaptation != null) {
			// bSelfPush is cleared before the stop command. Both steps are skipped while the
			// service is unbound.
			ContinuePlayServices.bSelfPush = false;
			this$0.mTVAdaptation
					.sendOperation(UIDEServiceDefs.CommandEnum.UI_COMMAND_PLAYER_STOP);
		}
		return;
	}

}
