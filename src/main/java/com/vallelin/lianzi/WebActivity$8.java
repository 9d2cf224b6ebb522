package com.vallelin.lianzi;

import com.vallelin.lianzi.view.ClickWebView;

class WebActivity$8
  implements ClickWebView.OnSingleTapUpListener
{
  final WebActivity activity;

  WebActivity$8(WebActivity activity)
  {
    this.activity = activity;
  }

  public void OnSingleTapUp(float x, float y)
  {
    // Asks the page for the link under the tap, reported back through local_obj.getUrl
    activity.mWebView.loadUrl("javascript:window.local_obj.getUrl(document.elementFromPoint(" + x + "*document.body.clientWidth, " + y + "*document.body.clientHeight).href);");
  }
}
