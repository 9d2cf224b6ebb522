package com.vallelin.lianzi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.provider.DataBaseHelper$VideoCollect;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.SessionUtil;
import com.vallelin.web.video.parse.VideoDetailInfo;

import org.apache.http.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background worker that either adds (type 0) or removes (type 1) a video from the local collect
 * table. It keeps the activity's collect list in step, logs the action and posts it to the server.
 */
class VideoPlayerActivity$CollectThread
  extends Thread
{
  /**
   * These are the type codes run() switches on. Any other type does nothing except clear the
   * running flag.
   */
  public static final int COLLECT = 0;
  public static final int UN_COLLECT = 1;
  AsyncHttpResponseHandler ahrh1;
  ApiParams api;
  final VideoPlayerActivity activity;
  private boolean isRunning = true;
  private final String mEpisode;
  private final int mType;
  private final String mUrl;
  private final String mVid;
  private final String mTitle;
  private final String mRs;
  private final ContentResolver mContentResolver;
  private final Handler mHandler;
  
  public VideoPlayerActivity$CollectThread(VideoPlayerActivity activity, int type, String url, String vid, String episode, String title, String rs, String logoUrl, ContentResolver resolver, Handler handler)
  {
    this.activity = activity;
    this.mType = type;
    this.mUrl = url;
    this.mVid = vid;
    this.mTitle = title;
    this.mRs = rs;
    this.mContentResolver = resolver;
    this.mHandler = handler;
    // The logo URL is stored on the activity, not on this thread, and run() reads it back from
    // there when building the row.
    activity.mLogoUrl = logoUrl;
    this.mEpisode = episode;
    // One date format is created lazily and shared through the activity. Both the local row and
    // the server parameters use it.
    if (activity.df == null) {
      activity.df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    }
  }
  
  public boolean isRunning()
  {
    return this.isRunning;
  }
  
  @Override
  public void run()
  {
    switch (this.mType)
    {
    case 0: 
      ContentValues values = new ContentValues();
      values.put("source", this.mRs);
      values.put("title", this.mTitle);
      values.put("webUrl", this.mUrl);
      values.put("image", this.activity.mLogoUrl);
      values.put("vid", this.mVid);
      values.put("episode", this.mEpisode);
      values.put("date", this.activity.df.format(new Date()));
      // Rows saved while no user is logged in get the fixed uid "nologin".
      if (UserInfo.getCurUser().isLogined()) {
        values.put("uid", UserInfo.getCurUser().getName());
      } else {
        values.put("uid", "nologin");
      }
      this.mContentResolver.insert(DataBaseHelper$VideoCollect.CONTENT_URI, values);
      this.activity.mCollectList.add(this.mVid);
      

      LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mVid, 0);
      

      VideoDetailInfo info = this.activity.mVideoDetailInfo;
      
      this.api = new ApiParams();
      

      // The server request takes the vid from the activity's current video item, not from mVid.
      // The episode comes from this thread.
      this.api.with(this.activity.getString(2131427823), this.activity.currentVideoItem.vid);
      this.api.with(this.activity.getString(2131427822), UserInfo.getCurUser().name);
      this.api.with(this.activity.getString(2131427820), this.activity.df.format(new Date()));
      this.api.with(this.activity.getString(2131427821), this.mEpisode);
      
      this.activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          ApiUtils.post(ServerAddressConstants.getQQLZVideoFavorite(), VideoPlayerActivity$CollectThread.this.api, VideoPlayerActivity$CollectThread.this.ahrh1);
        }
      });
      break;
    case 1: 
      // The delete matches both vid and episode, so other episodes of the same video stay in the
      // table. The in-memory list drops the vid itself.
      this.mContentResolver.delete(DataBaseHelper$VideoCollect.CONTENT_URI, "vid=? AND episode=? ", new String[] { this.mVid, this.mEpisode });
      this.activity.mCollectList.remove(this.mVid);
      
      LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mVid, 1);
      


      this.api = new ApiParams();
      this.api.with(this.activity.getString(2131427823), this.activity.currentVideoItem.vid);
      this.api.with(this.activity.getString(2131427822), UserInfo.getCurUser().name);
      this.api.with(this.activity.getString(2131427820), this.activity.df.format(new Date()));
      this.api.with(this.activity.getString(2131427821), this.mEpisode);
      
      this.activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          // The response handler is created inside the UI-thread runnable, so its callbacks are
          // delivered on that thread.
          VideoPlayerActivity$CollectThread.this.ahrh1 = new AsyncHttpResponseHandler()
          {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
              // On success the favorite flag is cleared and two messages go to the activity's
              // handler; the second carries the favorite button as obj.
              VideoPlayerActivity$CollectThread.this.activity.mVideoDetailInfo.bVideoFavorite = false;
              VideoPlayerActivity$CollectThread.this.activity.handler.sendEmptyMessage(1000255);
              Message message = Message.obtain();
              message.what = 100019;
              message.obj = VideoPlayerActivity$CollectThread.this.activity.mBtnFavorite;
              VideoPlayerActivity$CollectThread.this.activity.handler.sendMessage(message);
              SessionUtil.saveValidateCookies();
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {}
          };
          ApiUtils.post(ServerAddressConstants.getQQLZVideoUnFavorite(), VideoPlayerActivity$CollectThread.this.api, VideoPlayerActivity$CollectThread.this.ahrh1);
        }
      });
      break;
    default:
      break;
    }
    // This is cleared once the server request is only queued on the UI thread, not when it
    // completes.
    this.isRunning = false;
  }
}
