package com.vallelin.lianzi;

import android.view.animation.Animation;

class WebActivity$14$1
  implements Animation.AnimationListener
{
  final WebActivity$14 task;

  WebActivity$14$1(WebActivity$14 task)
  {
    this.task = task;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.task.activity.popResultView.setVisibility(8);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
