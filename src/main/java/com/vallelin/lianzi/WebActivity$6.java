package com.vallelin.lianzi;

import com.vallelin.network.NetworkEventProvider;

class WebActivity$6
  implements NetworkEventProvider.Listener
{
  final WebActivity activity;

  WebActivity$6(WebActivity activity)
  {
    this.activity = activity;
  }

  public void onNetworkChange(boolean connected)
  {
    if (!connected)
    {
      activity.handler.sendEmptyMessage(2);
      return;
    }
    if (activity.mbContinueToPlayUnder3G)
      return;
    if (activity.mNetworkUtilImpl.isRoamDataConnected())
    {
      activity.handler.removeMessages(2);
      activity.handler.sendEmptyMessage(1000256);
      return;
    }
    activity.handler.sendEmptyMessage(1000257);
  }
}
