package com.vallelin.lianzi;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obbetia.webSDK.webservice.RestCommunicator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class WebActivity$ParseUrl extends AsyncTask<Void, String, String>
{
  final WebActivity activity;
  private final String NO_PARSE = "no_parse";
  private boolean isStop = false;
  private final String http = "http://" + RestCommunicator.host("dg.tvos.media.example") + "/Framework/tvos/index.php?_r=aggregation/Api/GetParseUrl&_s=YOUR_SERVICE_KEY&htmlUrl=";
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
      // Only the headers are needed; the connection is freed for the parse request
      get.abort();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.i("WebActivity", "url = " + this.mUrl);
    Log.i("WebActivity", "type = " + contentType);
    Log.i("WebActivity", "length = " + length);
    try
    {
      this.mUrl = URLEncoder.encode(this.mUrl, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    String result;
    // HTML pages and small responses are handed to the parse service
    if (((contentType != null) && (contentType.contains("text/html"))) || (length < 102400L))
    {
      result = null;
      try
      {
        Log.i("WebActivity", "http get url = " + this.mUrl);
        HttpGet parseGet = new HttpGet(this.http + this.mUrl);
        result = EntityUtils.toString(client.execute(parseGet).getEntity(), "utf-8");
        Log.i("WebActivity", "result = " + result);
      }
      catch (ClientProtocolException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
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
    client.getConnectionManager().shutdown();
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
