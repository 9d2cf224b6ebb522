package com.vallelin.lianzi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;

import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.web.video.parse.CommonVideoTitleRetriver;

class WebActivity$CollectThread extends Thread
{
  public static final int COLLECT = 0;
  public static final int UN_COLLECT = 1;
  final WebActivity activity;
  private final ContentResolver mContentResolver;
  private final Handler mHandler;
  private final String mRs;
  private String mTitle;
  private final int mType;
  private final String mUrl;
  private final String mlogo;
  private boolean isRunning = true;

  public WebActivity$CollectThread(WebActivity activity, int mType, String mUrl, String mTitle, String mRs, String mlogo, ContentResolver mContentResolver, Handler mHandler)
  {
    this.activity = activity;
    this.mType = mType;
    this.mUrl = mUrl;
    this.mTitle = mTitle;
    this.mRs = mRs;
    this.mContentResolver = mContentResolver;
    this.mHandler = mHandler;
    this.mlogo = mlogo;
  }

  public boolean isRunning()
  {
    return this.isRunning;
  }

  public void run()
  {
    switch (this.mType)
    {
    case 0:
      if (TextUtils.isEmpty(this.mTitle))
      {
        this.mTitle = new CommonVideoTitleRetriver().getTitleFromContent(this.mUrl);
        if (!TextUtils.isEmpty(this.mTitle))
          activity.setMyTitle(this.mTitle);
      }
      ContentValues values = new ContentValues();
      values.put("source", this.mRs);
      values.put("title", this.mTitle);
      values.put("webUrl", this.mUrl);
      values.put("image", this.mlogo);
      this.mContentResolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, values);
      activity.mCollectList.add(this.mUrl);
      LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mUrl, 0);
      break;
    case 1:
      this.mContentResolver.delete(DataBaseHelper.VideoCollect.CONTENT_URI, "webUrl=?", new String[] { this.mUrl });
      activity.mCollectList.remove(this.mUrl);
      LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mUrl, 1);
      break;
    default:
      break;
    }
    this.isRunning = false;
  }
}
