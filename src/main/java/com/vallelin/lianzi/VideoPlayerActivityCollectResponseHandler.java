package com.vallelin.lianzi;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.utils.SessionUtil;

import org.apache.http.Header;

/**
 * Result of the favorite request. On failure nothing changes, so the favorite flag and button keep
 * their previous state.
 */
class VideoPlayerActivityCollectResponseHandler extends AsyncHttpResponseHandler
{
  final VideoPlayerActivityCollectPostRunnable collectRunnable;

  VideoPlayerActivityCollectResponseHandler(VideoPlayerActivityCollectPostRunnable param1)
  {
    this.collectRunnable = param1;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
  {
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
  {
    // Marks the item as favorite, re-enables the button through 1000255, and re-checks the collect
    // state through 100019 on the handler thread.
    this.collectRunnable.collectThread.activity.mVideoDetailInfo.bVideoFavorite = true;
    this.collectRunnable.collectThread.activity.handler.sendEmptyMessage(1000255);
    Message localMessage = Message.obtain();
    localMessage.what = 100019;
    localMessage.obj = this.collectRunnable.collectThread.activity.mBtnFavorite;
    this.collectRunnable.collectThread.activity.handler.sendMessage(localMessage);
    SessionUtil.saveValidateCookies();
  }
}
