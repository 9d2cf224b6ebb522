/*
 * Handles the response to the favorite POST sent by VideoPlayerActivityCollectPostRunnable. It
 * reaches the activity through that runnable's collectThread field.
 */
package com.vallelin.lianzi;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.utils.SessionUtil;

import org.apache.http.Header;

class VideoPlayerActivityCollectResponseHandler extends AsyncHttpResponseHandler
{
  final VideoPlayerActivityCollectPostRunnable collectRunnable;

  VideoPlayerActivityCollectResponseHandler(VideoPlayerActivityCollectPostRunnable collectRunnable)
  {
    this.collectRunnable = collectRunnable;
  }

  /**
   * A failed request changes nothing: bVideoFavorite keeps its value, and neither
   * MSG_ENABLE_FAVORITE nor MSG_CHECKCOLLECT is sent.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    // Marks the item as favorite, re-enables the button through MSG_ENABLE_FAVORITE, and re-checks the collect
    // state through MSG_CHECKCOLLECT on the handler thread.
    this.collectRunnable.collectThread.activity.mVideoDetailInfo.bVideoFavorite = true;
    this.collectRunnable.collectThread.activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_ENABLE_FAVORITE);
    Message msg = Message.obtain();
    msg.what = VideoPlayerActivity.MSG_CHECKCOLLECT;
    msg.obj = this.collectRunnable.collectThread.activity.mBtnFavorite;
    this.collectRunnable.collectThread.activity.handler.sendMessage(msg);
    // Cookies are saved only after a successful response.
    SessionUtil.saveValidateCookies();
  }
}
