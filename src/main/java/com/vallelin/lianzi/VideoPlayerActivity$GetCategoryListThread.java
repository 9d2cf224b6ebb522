package com.vallelin.lianzi;

import android.os.Looper;

import com.vallelin.lianzi.bean.VideoSimpleInfoItem;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.utils.Log;

/**
 * Fetches the episode list for a vid, stores it on the activity and plays the entry at cur_order.
 */
class VideoPlayerActivity$GetCategoryListThread
  extends Thread
{
  final VideoPlayerActivity activity;
  private int episode;
  private boolean bPush;
  private String vid;
  private String mResourceUrl;
  
  public VideoPlayerActivity$GetCategoryListThread(VideoPlayerActivity activity, String vid, String url, int episodeNumber, boolean isPush)
  {
    this.activity = activity;
    this.mResourceUrl = url;
    this.vid = vid;
    this.episode = episodeNumber;
    this.bPush = isPush;
  }
  
  @Override
  public void run()
  {
    // The thread prepares a Looper and ends in Looper.loop(), so it stays alive after the work
    // instead of returning.
    Looper.prepare();
    this.activity.videoListData = ServerRequestUtil.getCategoryList(this.vid, this.mResourceUrl);
    if ((this.activity.videoListData != null) && (this.activity.videoListData.list != null) && (this.activity.videoListData.list.size() > 0)) {
      try
      {
        VideoSimpleInfoItem item = (VideoSimpleInfoItem)this.activity.videoListData.list.get(this.activity.videoListData.cur_order);
        this.activity.currentVideoItem = item;
        Log.e("TSS", "LIST episode:" + this.episode);
        if (this.bPush) {
          // For a push, a positive episode number is kept. Zero or less is looked up from the
          // item's vid.
          this.episode = (this.episode > 0 ? this.episode : this.activity.checkVideoEpisodePosByVid(item.vid));
        }
        // Without a push, playback starts only in controller mode, using the original resource URL
        // with empty vid and episode.
        if (!this.bPush) {
          if (VideoPlayerActivity.isControllerMode()) {
            this.activity.play(this.mResourceUrl, "", "", item.golden, this.bPush);
          }
        } else {
          this.activity.play(item.url, item.vid, String.valueOf(this.episode), item.golden, this.bPush);
        }
      } catch (Exception e) {
        Log.e("VideoPlayerActivity", "Exception:" + e.getMessage());
      }
    } else {
      Log.e("VideoPlayerActivity", "videoListData is null");
    }
    Looper.loop();
  }
}
