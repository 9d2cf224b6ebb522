package com.vallelin.lianzi;

import android.os.Handler;
import android.os.Message;

class WebActivity$PushHandler extends Handler
{
  public static final int PUSH_FAILED_CHECK = 100;
  public static final int PUSH_SUCCEED_CHECK = 101;
  final WebActivity activity;

  WebActivity$PushHandler(WebActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 100:
      activity.pushFail();
      break;
    case 101:
      activity.pushSucceed();
      break;
    default:
      break;
    }
  }
}
