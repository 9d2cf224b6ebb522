package com.vallelin.lianzi;

import com.vallelin.utils.Log;

/**
 * Every 100 ms, sends the latest progress value as the dongle volume until aband() is called.
 */
class VideoPlayerActivity$VolumeThread
  extends Thread
{
  final VideoPlayerActivity activity;
  private int volumeprogress = 0;
  private int volumeoldProgress = 0;
  private boolean isAband = false;
  
  public VideoPlayerActivity$VolumeThread(VideoPlayerActivity activity, int i)
  {
    this.activity = activity;
  }
  
  public void aband()
  {
    this.isAband = true;
  }
  
  @Override
  public void run()
  {
    // The value is sent on every tick, even if unchanged. An interrupt only cuts the sleep short;
    // only aband() ends the loop.
    while (!this.isAband) {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      Log.e("TSS", "volumeprogress:" + this.volumeprogress + " volumeoldProgress:" + this.volumeoldProgress);
      this.activity.mTVAdaptation.setDongleVoice(this.volumeprogress);
      this.volumeoldProgress = this.volumeprogress;
    }
  }
  
  /**
   * Only the last value set before a tick is sent, so earlier values in between are skipped.
   */
  public void setProgress(int progress)
  {
    this.volumeprogress = progress;
  }
}
