package com.vallelin.lianzi;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.resource.Media;
import com.obbetia.webSDK.webservice.resource.Resource;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class WebActivity$ParseUrl extends AsyncTask<Void, String, String>
{
  final WebActivity activity;
  private final String NO_PARSE = "no_parse";
  private boolean isStop = false;
  // The web SDK gateway whose aggregation/Api/GetParseUrl gives a page's video token
  private final String http = "dg.tvos.media.example";
  private String mUrl;

  public WebActivity$ParseUrl(WebActivity activity, String mUrl)
  {
    this.activity = activity;
    this.mUrl = mUrl;
  }

  protected String doInBackground(Void[] params)
  {
    long length = 0L;
    HttpClient client = new DefaultHttpClient();
    String contentType = null;
    try
    {
      HttpGet get = new HttpGet(this.mUrl);
      client.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
      client.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
      HttpResponse response = client.execute(get);
      contentType = response.getEntity().getContentType().getValue();
      length = response.getEntity().getContentLength();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.i("WebActivity", "url = " + this.mUrl);
    Log.i("WebActivity", "type = " + contentType);
    Log.i("WebActivity", "length = " + length);
    String result;
    // HTML pages and small responses are handed to the parse service
    if (((contentType != null) && (contentType.contains("text/html"))) || (length < 102400L))
    {
      result = null;
      try
      {
        Log.i("WebActivity", "parse url = " + this.mUrl);
        Resource resource = (Resource) WebComplexFactory.getInstance(this.http).getClassInstance(Resource.class, Media.class);
        result = JSON.toJSONString(resource.getParseUrl(this.mUrl));
        Log.i("WebActivity", "result = " + result);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      result = "no_parse";
    }
    return result;
  }

  protected void onPostExecute(String result)
  {
    if (("no_parse".equals(result)) || (this.isStop))
      return;
    activity.mParseUrl = null;
    if (result != null)
    {
      String token = null;
      try
      {
        token = new JSONObject(result).getString("videoToken");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      if ((activity.mVideoToken != null) && (!TextUtils.isEmpty(token)))
      {
        if (!activity.mVideoToken.equals(token))
        {
          activity.mVideoToken = token;
          activity.setCanPost();
        }
      }
      else if (!TextUtils.isEmpty(token))
      {
        activity.mVideoToken = token;
        activity.setCanPost();
      }
    }
  }

  public void stop()
  {
    this.isStop = true;
  }
}
