package com.vallelin.lianzi;

import com.vallelin.lianzi.util.GuideHelper;

class WebActivity$9
  implements Runnable
{
  final WebActivity activity;

  WebActivity$9(WebActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    new GuideHelper(activity).guideDialog("KEY_WEB");
  }
}
