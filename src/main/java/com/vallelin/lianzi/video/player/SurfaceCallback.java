/*
 * Ties playback to the surface's lifetime: creating the surface stores its holder and starts the
 * current item, and destroying it releases the media player.
 */
package com.vallelin.lianzi.video.player;

import android.view.SurfaceHolder;

import com.vallelin.utils.Log;

class SurfaceCallback implements SurfaceHolder.Callback {

	final SkyPlayer player;

	SurfaceCallback(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("cody", "surfaceCreated");
		// The holder must be set before playNewItem, because initMediaPlayer passes mHolder to
		// setDisplay.
		player.mHolder = holder;
		player.playNewItem();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("cody", "surfaceDestroyed");
		player.releaseMediaPlayer();
	}

}
