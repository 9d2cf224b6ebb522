/*
 * Turns gestures on the video surface into player actions. A mostly horizontal fling seeks, a
 * mostly vertical one changes the music-stream volume, and a single tap shows or hides the info
 * overlay. onFling picks the dominant axis, stores its pixel distance in delta and, past 100 px,
 * calls doResult with a direction code. doResult then reads delta to size the seek. onDown returns
 * true so the detector treats the down event as handled, and the long-press, scroll and show-press
 * callbacks do nothing.
 */
package com.vallelin.lianzi;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.vallelin.utils.Log;

class VideoPlayerActivityVideoGestureListener implements GestureDetector.OnGestureListener {

	/**
	 * Pixel distance of the current fling along its dominant axis; onFling sets it before doResult
	 * reads it.
	 */
	int delta;
	/**
	 * doResult takes these codes as plain numbers: onFling passes 0 for rightward, 1 for leftward,
	 * 2 for upward and 3 for downward, matching these values.
	 */
	final int GESTURE_LEFT = 1;
	final int GESTURE_RIGHT = 0;
	final int GESTURE_UP = 2;
    final int GESTURE_DOWN = 3;
    
	final VideoPlayerActivityVideoTouchListener touchListener;

	VideoPlayerActivityVideoGestureListener(VideoPlayerActivityVideoTouchListener parent) {
		this.touchListener = parent;
		delta = 0;
	}

	/**
	 * Codes 0 and 1 seek only while mVV exists and is playing. Codes 2 and 3 change volume only
	 * outside controller mode.
	 */
	private void doResult(int i) {
		 int position = 0;
        switch (i) {
            case 0:
            case 1:
                if (touchListener.activity.mVV != null && touchListener.activity.mVV.isPlaying()) {
                    // Each pixel of fling moves 400 ms, and delta's sign gives the direction. For
                    // example, at 60000 ms a fling of -150 px gives 60000 - 60000 = 0.
                    position = (int) (touchListener.activity.mVV.getCurrentPosition() + delta * 400);
                    Log.e("VideoPlayerActivity","onFling : "+position+" mVV.getCurrentPosition():"+touchListener.activity.mVV.getCurrentPosition());
                    if (position < 0) {
                        position = 0;
                    } else if (position > touchListener.activity.mVV.getDuration()) {
                        position = ((int) touchListener.activity.mVV.getDuration()) - 6000;
                        if (position < 0) {
                            position = 0;
                        }
                    }
                    // Controller mode seeks through activity.seetTo instead of the local view.
                    if (VideoPlayerActivity.isControllerMode()) {
						touchListener.activity.seetTo(position);
					} else {
						if (touchListener.activity.mVV != null) {
							touchListener.activity.mVV.seekTo(position);
						}
					}
                    // While playing, info is shown at once. While paused, MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO is rescheduled
                    // 200 ms out.
                    if (touchListener.activity.mVV == null || !touchListener.activity.mVV.isPaused()) {
                        Log.i("handler", "MSG_SHOW_INFO  onTouch");
                        if (touchListener.activity.handler != null) {
                            touchListener.activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
                            break;
                        }
                    } else if (touchListener.activity.handler != null) {
                        touchListener.activity.handler.removeMessages(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
                        touchListener.activity.handler.sendEmptyMessageDelayed(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO, 200);
                        Log.i("handler", "MSG_SHOW_INFO  isPaused onTouch");
                        break;
                    }
                }
                break;
            case 2:
                if (!VideoPlayerActivity.isControllerMode()) {
                    // Ringer mode 2 is RINGER_MODE_NORMAL. Stream 3 is STREAM_MUSIC, direction 1
                    // raises it by one step, and flag 1 shows the system volume UI.
                    touchListener.activity.mAM.setRingerMode(2);
                    touchListener.activity.mAM.adjustStreamVolume(3, 1, 1);
                    break;
                }
                break;
            case 3:
                if (!VideoPlayerActivity.isControllerMode()) {
                    touchListener.activity.mAM.setRingerMode(2);
                    touchListener.activity.mAM.adjustStreamVolume(3, -1, 1);
                    // Lowering to 0 switches the ringer to mode 0, RINGER_MODE_SILENT.
                    if (touchListener.activity.mAM.getStreamVolume(3) == 0) {
                        touchListener.activity.mAM.setRingerMode(0);
                        break;
                    }
                }
                break;
        }
    
    }

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Distances run from the initial down event to the final move event.
		float dX = e2.getX() - e1.getX();
        float dY = e2.getY() - e1.getY();
        // Ties count as horizontal.
        if (Math.abs(dX) >= Math.abs(dY)) {
            // Truncated to whole pixels. delta is stored even when the fling is too short to act
            // on.
            delta = (int)dX;
            // Flings of 100 px or less along the dominant axis are ignored.
            if (dX > 100.0f || dX < -100.0f) {
                if (dX > 0.0f) {
                    doResult(0);
                } else if (dX <= 0.0f) {
                    doResult(1);
                }
            }
        } else {
            delta = (int)dY;
            if (dY > 100.0f || dY < -100.0f) {
                if (dY > 0.0f) {
                    doResult(3);
                } else if (dY <= 0.0f) {
                    doResult(2);
                }
            }
        }
        if (e1.getX() - e2.getX() > 50.0f) {
        } else if (e1.getX() - e2.getX() < 50.0f) {
        }
		// Every fling reports as handled, whether or not it acted.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
       // A single tap hides the stop panel. When playing, it sends MSG_HIDE_INFO if qqlz_mc_rlayout is
       // visible and MSG_SHOW_INFO_FADEOUT otherwise; when paused, it reschedules MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO.
       if (touchListener.activity.stop_post_video != null) {
           touchListener.activity.stop_post_video.setVisibility(View.GONE);
       }
       if (!(touchListener.activity.mVV != null && touchListener.activity.mVV.isPaused())) {
           // 0 is View.VISIBLE, so a null or non-visible layout counts as hidden and gets shown.
           if (touchListener.activity.qqlz_mc_rlayout == null || touchListener.activity.qqlz_mc_rlayout.getVisibility() != 0) {
               Log.i("handler", "MSG_SHOW_INFO  onTouch");
               if (touchListener.activity.handler != null) {
                   touchListener.activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
               }
           } else {
               Log.i("handler", "MSG_HIDE_INFO  onTouch");
               if (touchListener.activity.handler != null) {
                   touchListener.activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_HIDE_INFO);
               }
           }
       } else if (touchListener.activity.handler != null) {
           touchListener.activity.handler.removeMessages(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
           touchListener.activity.handler.sendEmptyMessageDelayed(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO, 200);
           Log.i("handler", "MSG_SHOW_INFO  isPaused onTouch");
       }
       return true;
	}
}
