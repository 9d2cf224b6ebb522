/*
 * When playback ends, finishes SkyPlayer if the resource has no next item, then always calls
 * onNext, which advances and plays or finishes.
 */
package com.vallelin.lianzi.video.player;

import com.vallelin.utils.Log;

class CompletionListener implements IPlayerWrapper.OnCompletionListener {
	
	final SkyPlayer player;

	CompletionListener(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(IPlayerWrapper mp) {
		Log.i("cody", " onCompletion ");
		if (player.mRes != null && !player.mRes.hasNext()) {
			player.finish();
		}
		
		player.onNext();
	}
}
