package com.vallelin.lianzi;

/**
 * Pushes the hums record with null arguments on its own thread. It is started from message MSG_PLAY_COMPELTE
 * once the hums fields are filled.
 */
class VideoPlayerActivityHistoryUploadRunnable implements Runnable
{
  final VideoPlayerActivityPlayerHandler playerHandler;

  VideoPlayerActivityHistoryUploadRunnable(VideoPlayerActivityPlayerHandler playerHandler)
  {
    this.playerHandler = playerHandler;
  }

  @Override
  public void run()
  {
    this.playerHandler.activity.hums.doPushMsg(this.playerHandler.activity, null, null, null);
  }
}
