package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallelin.lianzi.service.Binder.MainServiceBinder;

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
  }

  public void onServiceDisconnected(ComponentName name)
  {
  }
}
