package com.vallelin.lianzi;

import com.vallelin.qqlz.login.TranslateRelativeLayout;
import com.vallelin.utils.Log;

/**
 * Only logs the popup layout bounds; it changes no state.
 */
class VideoPlayerActivityPopLayoutLogger
  implements TranslateRelativeLayout.OnLayoutListener
{
  final VideoPlayerActivity activity;

  VideoPlayerActivityPopLayoutLogger(VideoPlayerActivity paramVideoPlayerActivity)
  {
    this.activity = paramVideoPlayerActivity;
  }

  @Override
  public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Log.e("TranslateRelativeLayout", "popLayout.onLayout -->changed:" + paramBoolean + ",l:" + paramInt1 + ",t:" + paramInt2 + ",r:" + paramInt3 + ",b:" + paramInt4);
  }
}
