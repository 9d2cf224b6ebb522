package com.vallelin.lianzi;

import android.webkit.URLUtil;

import com.vallelin.utils.Log;

class WebActivity$InJavaScriptLocalObj
{
  final WebActivity activity;

  WebActivity$InJavaScriptLocalObj(WebActivity activity)
  {
    this.activity = activity;
  }

  public void getUrl(String url)
  {
    Log.i("InJavaScriptLocalObj", "getUrl = " + url);
    if ((url != null) && (!url.equals("undefined")) && (URLUtil.isNetworkUrl(url)))
    {
      String ampersandUrl = activity.urlFlag + "&x";
      String questionUrl = activity.urlFlag + "?x";
      if ((!url.equals(activity.urlFlag)) && (!url.equals(ampersandUrl)) && (!url.equals(questionUrl)))
        activity.mWebView.loadUrl(url);
    }
  }
}
