package com.vallelin.lianzi;

import android.view.View;

class WebActivity$5
  implements View.OnClickListener
{
  final WebActivity activity;

  WebActivity$5(WebActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131296803:
      activity.finish();
      activity.overridePendingTransition(2130968585, 2130968584);
      break;
    case 2131296820:
      activity.collectOrUncollect();
      break;
    case 2131296824:
      activity.postVideo();
      break;
    case 2131297042:
      if ("DongleMonitor".equals(activity.mFrom))
        activity.finish();
      else
        activity.mTVAdaptation.startRemote(activity, activity.getWindow().getDecorView());
      break;
    default:
      break;
    }
  }
}
