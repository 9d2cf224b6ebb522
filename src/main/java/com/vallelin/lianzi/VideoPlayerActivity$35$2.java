package com.vallelin.lianzi;

class VideoPlayerActivity$35$2 implements Runnable {

    final VideoPlayerActivity$35 this$1;

    VideoPlayerActivity$35$2(VideoPlayerActivity$35 parent) {
        this.this$1 = parent;
    }

    /**
     * After 500 ms, even if interrupted, only the thread captured at start is abanded; a newer
     * volumeThread assigned meanwhile is untouched.
     */
    public void run() {
        VideoPlayerActivity.VolumeThread current = this.this$1.this$0.volumeThread;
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
