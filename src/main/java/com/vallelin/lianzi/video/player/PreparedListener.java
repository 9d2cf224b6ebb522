/*
 * Starts playback as soon as the source is prepared, applies the current screen mode and arms
 * loading-window dismissal, then after 400 ms seeks to the resume point for traceable media.
 */
package com.vallelin.lianzi.video.player;

import com.vallelin.utils.Log;

class PreparedListener implements IPlayerWrapper.OnPreparedListener {
	
	final SkyPlayer player;

	PreparedListener(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(IPlayerWrapper mp) {
		Log.i("cody", " onPrepared ");
			player.mMediaPlayer.start();
			player.updateScreenMode();
			
			player.startDismissLoadingWindow();
		//等待400毫秒进行seek操作
		player.mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.i("cody", " postDelayed");
				if (player.mRes != null && player.isTraceable()) {
					int tracepos = player.mRes.getTracedPosition(player.getApplicationContext());
					// The resume point is the larger of the intent's seek_pos and the traced
					// position; for example, mSeek 0 and traced 90000 seeks to 90000.
					player.mSeek = player.mSeek > tracepos ? player.mSeek : tracepos;
					if (player.mSeek > 0) {
						Log.i("cody", "onPrepared trace to ");
						player.mMediaPlayer.seekTo(player.mSeek);
					} 
				    // Clearing mSeek means the intent's seek_pos applies only to the first traced
				    // item.
				    player.mSeek = 0;
				}
			}
		}, 400);
	}
}
