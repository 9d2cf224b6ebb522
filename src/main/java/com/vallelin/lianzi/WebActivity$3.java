package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;

class WebActivity$3
  implements ServiceConnection
{
  final WebActivity activity;

  WebActivity$3(WebActivity activity)
  {
    this.activity = activity;
  }

  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    activity.mTVAdaptation = ((MainServiceBinder)binder).getTVOperation();
    // The TV's push results reach mDEHandler
    MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
    filter.addCommand(MainServiceHandlerCommand.HandlerCommand.PUSH_STATUS);
    activity.mTVAdaptation.registerMainServiceHandler(activity.mDEHandler, filter);
  }

  public void onServiceDisconnected(ComponentName name)
  {
  }
}
