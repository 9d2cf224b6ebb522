package com.vallelin.lianzi;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the video view. Flings go to the gesture listener
 * VideoPlayerActivityVideoGestureListener (seek, phone volume). In controller mode a mostly
 * vertical drag sets the TV's volume: a volumeThread sends it while the finger moves and
 * VideoPlayerActivityVolumeAbandonRunnable abandons that thread 500 ms after it lifts. Every touch
 * also shows the controls, as the main view's own listener does for touches that reach it; that
 * show comes after the gesture listener's messages.
 */
class VideoPlayerActivityVideoTouchListener implements View.OnTouchListener {

	final VideoPlayerActivity activity;
	private final GestureDetector detector;
	private float downX;
	private float downY;
	private int downVolume;
	private boolean settingVolume = false;

	VideoPlayerActivityVideoTouchListener(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
		this.detector = new GestureDetector(videoplayeractivity, new VideoPlayerActivityVideoGestureListener(this));
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		if (VideoPlayerActivity.isControllerMode()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downVolume = activity.currentVolume;
				settingVolume = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dY = downY - event.getY();
				// More than 20 px, and more up or down than sideways; the view's height is 100 steps.
				if (!settingVolume && Math.abs(dY) > 20 && Math.abs(dY) > Math.abs(event.getX() - downX)) {
					settingVolume = true;
					activity.volumeThread = new VideoPlayerActivity.VolumeThread(activity, downVolume);
					activity.volumeThread.start();
				}
				if (settingVolume) {
					activity.setVolume(downVolume + (int) (dY * 100 / Math.max(1, view.getHeight())));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (settingVolume) {
					new Thread(new VideoPlayerActivityVolumeAbandonRunnable(this)).start();
				}
				break;
			}
		}
		activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
		return handled;
	}
}
