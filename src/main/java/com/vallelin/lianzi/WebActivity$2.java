package com.vallelin.lianzi;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebActivity$2 extends WebChromeClient
{
  final WebActivity activity;

  WebActivity$2(WebActivity activity)
  {
    this.activity = activity;
  }

  public void onProgressChanged(WebView view, int progress)
  {
    Message message = new Message();
    message.what = 0;
    message.arg1 = progress;
    activity.progressHandler.sendMessage(message);
    super.onProgressChanged(view, progress);
  }

  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
  }
}
