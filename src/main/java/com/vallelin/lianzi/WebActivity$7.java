package com.vallelin.lianzi;

import android.os.Handler;
import android.os.Message;

import com.vallelin.lianzi.view.RoamNetworkTip;

class WebActivity$7 extends Handler
{
  final WebActivity activity;
  // Kept between messages, so that 1000257 hides the tip that 1000256 showed
  private RoamNetworkTip tip = null;

  WebActivity$7(WebActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1000256:
      if (tip == null)
      {
        Message continueMessage = Message.obtain();
        continueMessage.what = 1000258;
        Message exitMessage = Message.obtain();
        exitMessage.what = 10002570;
        tip = new RoamNetworkTip(activity, this, continueMessage, exitMessage);
      }
      tip.show();
      return;
    case 1000257:
      if (tip != null)
        tip.hide();
      return;
    case 1000258:
      activity.mbContinueToPlayUnder3G = true;
      return;
    case 10002570:
      sendEmptyMessage(1000257);
      activity.finish();
      activity.overridePendingTransition(2130968585, 2130968584);
      return;
    case 100018:
      if ("DongleMonitor".equals(activity.mFrom))
      {
        activity.finish();
        return;
      }
      activity.mTVAdaptation.startRemote(activity, activity.getWindow().getDecorView());
      return;
    case 1000181:
    }
    if (activity.mCollectVideo != null)
      activity.enableFavorite();
  }
}
