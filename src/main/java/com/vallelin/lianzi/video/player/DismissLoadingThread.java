/*
 * Background poller started once a source is prepared or buffering ends: every 20 ms it reads the
 * player's position, and once playback has moved past zero it dismisses the loading window on the
 * UI thread and stops.
 */
package com.vallelin.lianzi.video.player;

class DismissLoadingThread extends Thread {
	private boolean isLive = true;
	
	final SkyPlayer player;

	DismissLoadingThread(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		while (isLive) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A released player ends the loop, so the thread does not outlive the media player.
			if (player.mMediaPlayer == null) {
				isLive = false;
			}
			if (player.mMediaPlayer != null ) {
				// An exception from the position query is ignored, and the check runs again on the
				// next 20 ms tick.
				try {
					int seek = player.mMediaPlayer.getCurrentPosition();
					if (seek > 0) {
						player.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								player.releaseLoadingWindow();
							}
						});
						isLive = false;
					}
				} catch (Exception e) {
					
				}
			}
		}
	}
}
