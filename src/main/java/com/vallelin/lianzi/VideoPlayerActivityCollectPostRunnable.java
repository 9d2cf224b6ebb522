/*
 * Posts the collect thread's api parameters to the video favorite address from
 * ServerAddressConstants. The response handler is stored in the thread's ahrh1 field and keeps a
 * reference back to this runnable, so it can reach the activity.
 */
package com.vallelin.lianzi;

import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiUtils;

class VideoPlayerActivityCollectPostRunnable
  implements Runnable
{
  final VideoPlayerActivity.CollectThread collectThread;

  VideoPlayerActivityCollectPostRunnable(VideoPlayerActivity.CollectThread collectThread)
  {
    this.collectThread = collectThread;
  }

  @Override
  public void run()
  {
    this.collectThread.ahrh1 = new VideoPlayerActivityCollectResponseHandler(this);
    ApiUtils.post(ServerAddressConstants.getQQLZVideoFavorite(), this.collectThread.api, this.collectThread.ahrh1);
  }
}
