/*
 * Relays the player's buffering percentage into SkyPlayer.mBufferPercent, which
 * onUpdatePlayMessage shows as the seek bar's secondary progress.
 */
package com.vallelin.lianzi.video.player;

import com.vallelin.utils.Log;

class BufferingListener implements IPlayerWrapper.OnBufferingUpdateListener {
	
	final SkyPlayer player;

	BufferingListener(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void onBufferingUpdate(IPlayerWrapper mp, int percent) {
		Log.i("mediacallback", "onBufferingUpdate percent = " + percent);
		player.mBufferPercent = percent;
	}
}
