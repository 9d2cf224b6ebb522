/*
 * Downloads and decodes an image on a background thread, then passes it with the activity's title,
 * desc and url to ShareUtils on the UI thread, choosing shareToWxSession or shareToWxTimeLine by
 * the constructor's position.
 */
package com.vallelin.lianzi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.vallelin.utils.ShareUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoPlayerActivity$MyASyncTask
  extends AsyncTask<String, Void, Bitmap>
{
  final VideoPlayerActivity activity;
  /**
   * 0 selects shareToWxSession; any other value selects shareToWxTimeLine.
   */
  private int type = 0;
  
  public VideoPlayerActivity$MyASyncTask(VideoPlayerActivity activity, int position)
  {
    this.activity = activity;
    this.type = position;
  }
  
  @Override
  protected Bitmap doInBackground(String... params)
  {
    // Stays null if the URL is malformed, the request fails or decoding fails, and that null is
    // still handed to the share call.
    Bitmap bitmap = null;
    try
    {
      // Only the first argument is used as the image address.
      URL url = new URL(params[0]);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setDoInput(true);
      conn.connect();
      InputStream is = conn.getInputStream();
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return bitmap;
  }
  
  @Override
  protected void onPostExecute(Bitmap bitmap)
  {
    if (this.type == 0) {
      ShareUtils.shareToWxSession(this.activity, this.activity.title, bitmap, this.activity.desc, this.activity.url);
    } else {
      ShareUtils.shareToWxTimeLine(this.activity, this.activity.title, bitmap, this.activity.desc, this.activity.url);
    }
  }
}
