package com.vallelin.lianzi;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the video view. Flings go to the gesture listener $35$1 (seek, phone volume). In
 * controller mode a mostly vertical drag sets the TV's volume: a volumeThread sends it while the
 * finger moves and $35$2 abandons that thread 500 ms after it lifts. Every touch also shows the
 * controls, as the main view's own listener does for touches that reach it; that show comes after
 * the gesture listener's messages.
 */
class VideoPlayerActivity$35 implements View.OnTouchListener {

	final VideoPlayerActivity this$0;
	private final GestureDetector detector;
	private float downX;
	private float downY;
	private int downVolume;
	private boolean settingVolume = false;

	VideoPlayerActivity$35(VideoPlayerActivity videoplayeractivity) {
		this.this$0 = videoplayeractivity;
		this.detector = new GestureDetector(videoplayeractivity, new VideoPlayerActivity$35$1(this));
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		if (VideoPlayerActivity.isControllerMode()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downVolume = this$0.currentVolume;
				settingVolume = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dY = downY - event.getY();
				// More than 20 px, and more up or down than sideways; the view's height is 100 steps.
				if (!settingVolume && Math.abs(dY) > 20 && Math.abs(dY) > Math.abs(event.getX() - downX)) {
					settingVolume = true;
					this$0.volumeThread = new VideoPlayerActivity.VolumeThread(this$0, downVolume);
					this$0.volumeThread.start();
				}
				if (settingVolume) {
					this$0.setVolume(downVolume + (int) (dY * 100 / Math.max(1, view.getHeight())));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (settingVolume) {
					new Thread(new VideoPlayerActivity$35$2(this)).start();
				}
				break;
			}
		}
		this$0.handler.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
		return handled;
	}
}
