package com.vallelin.lianzi;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallelin.utils.Log;

class WebActivity$4 extends WebViewClient
{
  final WebActivity activity;
  private String mFailingUrl = "";

  WebActivity$4(WebActivity activity)
  {
    this.activity = activity;
  }

  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
  {
    super.doUpdateVisitedHistory(view, url, isReload);
  }

  public void onPageFinished(WebView view, String url)
  {
    activity.updateGoBackButton();
    if (!TextUtils.isEmpty(this.mFailingUrl))
    {
      activity.handler.sendEmptyMessage(1000181);
      this.mFailingUrl = "";
    }
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    // The current url with an appended "&x" or "?x" counts as the same page
    String ampersandUrl = activity.urlFlag + "&x";
    String questionUrl = activity.urlFlag + "?x";
    if ((!url.equals(activity.urlFlag)) && (!url.equals(ampersandUrl)) && (!url.equals(questionUrl)))
    {
      activity.urlFlag = url;
      boolean updateButton = true;
      if ((activity.typeFlag.equals("topic")) && (!url.startsWith("http://tvos.media.example")))
      {
        activity.setCanPost();
        updateButton = false;
      }
      if (activity.typeFlag.equals("search_online_media"))
      {
        activity.setCanPost();
        updateButton = false;
      }
      if (updateButton)
        activity.updatePostVideoButton();
      activity.CheckCollect(activity.urlFlag);
    }
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    Log.e("WebActivity", "onReceivedError : " + failingUrl + " description:" + description);
    this.mFailingUrl = failingUrl;
  }

  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
  {
    return super.shouldOverrideKeyEvent(view, event);
  }
}
