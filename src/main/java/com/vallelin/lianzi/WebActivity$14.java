package com.vallelin.lianzi;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class WebActivity$14
  implements Runnable
{
  final WebActivity activity;

  WebActivity$14(WebActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (activity.popResultView.getVisibility() == 0)
    {
      Animation animation = AnimationUtils.loadAnimation(activity, 2130968606);
      animation.setAnimationListener(new WebActivity$14$1(this));
      activity.popResultView.startAnimation(animation);
    }
  }
}
