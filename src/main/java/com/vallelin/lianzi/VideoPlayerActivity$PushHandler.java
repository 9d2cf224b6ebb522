package com.vallelin.lianzi;

import android.os.Handler;
import android.os.Message;

/**
 * Passes push check results to the activity: what 100 means failure and 101 success. Other codes
 * are ignored.
 */
class VideoPlayerActivity$PushHandler
  extends Handler
{
  public static final int PUSH_FAILED_CHECK = 100;
  public static final int PUSH_SUCCEED_CHECK = 101;
  final VideoPlayerActivity activity;
  
  VideoPlayerActivity$PushHandler(VideoPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 100: 
      this.activity.pushFail();
      break;
    case 101: 
      this.activity.pushSucceed();
      break;
    }
  }
}
