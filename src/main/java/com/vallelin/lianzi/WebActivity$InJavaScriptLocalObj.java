package com.vallelin.lianzi;

import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import com.vallelin.utils.Log;

class WebActivity$InJavaScriptLocalObj
{
  final WebActivity activity;

  WebActivity$InJavaScriptLocalObj(WebActivity activity)
  {
    this.activity = activity;
  }

  @JavascriptInterface
  public void getUrl(final String url)
  {
    Log.i("InJavaScriptLocalObj", "getUrl = " + url);
    if ((url != null) && (!url.equals("undefined")) && (URLUtil.isNetworkUrl(url)))
    {
      String ampersandUrl = activity.urlFlag + "&x";
      String questionUrl = activity.urlFlag + "?x";
      if ((!url.equals(activity.urlFlag)) && (!url.equals(ampersandUrl)) && (!url.equals(questionUrl)))
        // JavaScript calls come on a thread of their own; the web view is used on the UI thread
        activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            activity.mWebView.loadUrl(url);
          }
        });
    }
  }
}
