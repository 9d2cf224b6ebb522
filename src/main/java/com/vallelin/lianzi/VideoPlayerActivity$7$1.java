package com.vallelin.lianzi;

/**
 * Pushes the hums record with null arguments on its own thread. It is started from message 100024
 * once the hums fields are filled.
 */
class VideoPlayerActivity$7$1 implements Runnable
{
  final VideoPlayerActivity$7 playerHandler;

  VideoPlayerActivity$7$1(VideoPlayerActivity$7 param7)
  {
    this.playerHandler = param7;
  }

  @Override
  public void run()
  {
    this.playerHandler.activity.hums.doPushMsg(this.playerHandler.activity, null, null, null);
  }
}
