package com.vallelin.lianzi;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores the window alpha to fully opaque when the popup closes.
 */
class VideoPlayerActivityPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final VideoPlayerActivity activity;

  VideoPlayerActivityPopupDismissListener(VideoPlayerActivity paramVideoPlayerActivity)
  {
    this.activity = paramVideoPlayerActivity;
  }

  @Override
  public void onDismiss()
  {
    WindowManager.LayoutParams localLayoutParams = this.activity.getWindow().getAttributes();
    localLayoutParams.alpha = 1.0F;
    this.activity.getWindow().setAttributes(localLayoutParams);
  }
}
