/*
 * Waits half a second, then calls aband() on the activity's volumeThread as it was when run()
 * began. A thread set during the sleep is not touched, a null one is skipped, and an interrupt is
 * only logged.
 */
package com.vallelin.lianzi;

class VideoPlayerActivityVolumeAbandonRunnable implements Runnable {

    final VideoPlayerActivityVideoTouchListener touchListener;

    VideoPlayerActivityVolumeAbandonRunnable(VideoPlayerActivityVideoTouchListener parent) {
        this.touchListener = parent;
    }

    public void run() {
        VideoPlayerActivity.VolumeThread current = this.touchListener.activity.volumeThread;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (current != null) {
            current.aband();
        }
    }
}
