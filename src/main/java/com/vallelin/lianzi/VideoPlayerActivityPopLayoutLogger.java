/*
 * Logs each layout pass of the popup's TranslateRelativeLayout at error level, with the changed
 * flag and the l, t, r, b bounds, and nothing else.
 */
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

  VideoPlayerActivityPopLayoutLogger(VideoPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // The bounds are in pixels relative to the parent, as Android passes them to onLayout.
    Log.e("TranslateRelativeLayout", "popLayout.onLayout -->changed:" + changed + ",l:" + l + ",t:" + t + ",r:" + r + ",b:" + b);
  }
}
