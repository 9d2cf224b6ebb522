/*
 * When the popup is dismissed, it reads the activity window's layout params, sets their alpha to
 * 1.0 and writes them back, so the window is fully opaque again.
 */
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

  VideoPlayerActivityPopupDismissListener(VideoPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss()
  {
    WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
    params.alpha = 1.0F;
    // The alpha change takes effect only once setAttributes applies the params to the window
    // again.
    this.activity.getWindow().setAttributes(params);
  }
}
