package com.vallelin.lianzi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.upload.IUploadMsgToServer;
import com.vallelin.lianzi.upload.MsgContansts;
import com.vallelin.lianzi.upload.MsgUploadFactory;
import com.vallelin.lianzi.view.RoamNetworkTip;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.vallelin.web.video.parse.VideoDetailInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Main-thread message hub for the player. Several cases chain to others by code, so changing one
 * code's behaviour affects its callers.
 */
class VideoPlayerActivityPlayerHandler extends Handler
{
  final VideoPlayerActivity activity;
  RoamNetworkTip rnt = null;

  VideoPlayerActivityPlayerHandler(VideoPlayerActivity paramVideoPlayerActivity)
  {
    this.activity = paramVideoPlayerActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 100001:
      ToastUtil.showToast(this.activity.getApplicationContext(), R.string.videourlerror, 1000);
      break;
    case 100003:
      if (this.activity.mll != null)
      {
        // arg1 0 hides mll (GONE); any other value shows it (VISIBLE).
        if (paramMessage.arg1 == 0)
        {
          this.activity.mll.setVisibility(8);
          break;
        }
        this.activity.mll.setVisibility(0);
      }
      break;
    case 100008:
    {
      Log.e("TSS", "MSG_SETVIDEOPATH 1");
      // Picks the URL group at currentUrlIdx and the level at arg2. If any step is missing or
      // empty, playback moves to the next video.
      if ((this.activity.mVideoDetailInfo.videoUrls != null) && (this.activity.mVideoDetailInfo.videoUrls.size() > this.activity.mVideoDetailInfo.currentUrlIdx))
      {
        Log.e("TSS", "MSG_SETVIDEOPATH 3");
        List localList = ((VideoDetailInfo.VideoUrlDetail)this.activity.mVideoDetailInfo.videoUrls.get(this.activity.mVideoDetailInfo.currentUrlIdx)).realVideoUrls;
        if ((localList != null) && (localList.size() > paramMessage.arg2))
        {
          Log.e("TSS", "MSG_SETVIDEOPATH 5");
          if (localList.size() <= paramMessage.arg2)
          {
            Log.e("TSS", "MSG_SETVIDEOPATH 6");
            this.activity.playNextVideo();
            break;
          }
          Log.e("TSS", "MSG_SETVIDEOPATH 7");
          String[] arrayOfString = ((VideoDetailInfo.LevelRealUrl)localList.get(paramMessage.arg2)).realVideoUrlsOfOnLevel;
          if ((arrayOfString != null) && (arrayOfString.length > 0))
          {
            Log.e("TSS", "MSG_SETVIDEOPATH 8 paths:" + arrayOfString[0]);
            this.activity.mVV.setVideoSegment(arrayOfString);
            // The history key defaults to "0". For a serial, it is the episode number, and a bad
            // index keeps "0".
            String str1 = "0";
            if (this.activity.mVideoDetailInfo.serial)
            {
              try
              {
                str1 = String.valueOf(this.activity.mVideoDetailInfo.episodes[this.activity.mVideoDetailInfo.episode]);
              }
              catch (Exception localException)
              {
              }
            }
            // The saved history position is applied once per new path, because the flag is cleared
            // right after.
            if (this.activity.bSeekToWhenStart)
            {
              HistoryData localHistoryData = HistoryUtil.getHistoryData(this.activity, this.activity.currentVideoItem.vid, str1);
              this.activity.mVV.setSeekWhenPrepared(localHistoryData.getCurrentTime());
            }
            this.activity.bSeekToWhenStart = false;
            this.activity.mMC.setFileName(this.activity.mVideoDetailInfo.videoTitle);
            this.activity.mVV.requestFocus();
            this.activity.bStartANewVideoPath = false;
            break;
          }
          Log.e("TSS", "MSG_SETVIDEOPATH 9");
          this.activity.playNextVideo();
          break;
        }
        Log.e("TSS", "MSG_SETVIDEOPATH 4");
        this.activity.playNextVideo();
        break;
      }
      Log.e("TSS", "MSG_SETVIDEOPATH 3");
      this.activity.playNextVideo();
      break;
    }
    case 100009:
      // Start is ignored while the activity is not shown.
      if ((this.activity.isShown()) && (this.activity.mVV != null))
      {
        Log.i("VideoPlayerActivity", "start");
        this.activity.mVV.start();
      }
      break;
    case 100010:
      if (this.activity.mVV != null)
      {
        Log.i("VideoPlayerActivity", "MSG_PAUSE");
        this.activity.mVV.pause();
      }
      break;
    case 100012:
      // History is processed before playback is stopped.
      this.activity.processHistory();
      if (this.activity.mVV != null)
      {
        Log.i("VideoPlayerActivity", "stopPlayback");
        this.activity.mVV.stopPlayback();
      }
      break;
    case 100015:
      this.activity.onBackPressed();
      break;
    case 100016:
    {
      View localView2 = (View)paramMessage.obj;
      this.activity.collectOrUncollect(localView2);
      break;
    }
    case 100017:
      this.activity.postVideo();
      break;
    case 100018:
    {
      // When opened from DongleMonitor, the activity just closes without handing off to the remote
      // view.
      if ("DongleMonitor".equals(this.activity.mFrom))
      {
        this.activity.finish();
        break;
      }
      VideoPlayerActivity localVideoPlayerActivity8 = this.activity;
      View localView1 = this.activity.getWindow().getDecorView();
      this.activity.mTVAdaptation.startRemote(localVideoPlayerActivity8, localView1);
      this.activity.finish();
      break;
    }
    case 100019:
    {
      View localView = (View)paramMessage.obj;
      String str6 = this.activity.currentVideoItem.vid;
      this.activity.CheckCollect(localView, str6);
      break;
    }
    case 100020:
      this.activity.updateMonitor((View)paramMessage.obj);
      break;
    case 100021:
    {
      IUploadMsgToServer localIUploadMsgToServer2 = MsgUploadFactory.getUploader(MsgUploadFactory.UPLOADTEPY.TYPE_ALARM);
      if (localIUploadMsgToServer2 != null)
      {
        localIUploadMsgToServer2.doPushMsg(this.activity, MsgContansts.MODULE_TYPE_VIDEOPLAYER, "cannotparse", this.activity.currentVideoItem.vid);
        if (!this.activity.mbStopJumpToWebActivity)
          if (this.activity.isShown());
      }
      break;
    }
    case 100022:
      // In controller mode the info bar is never hidden. Each hide becomes a re-show with a new 10
      // s hide timer.
      if (VideoPlayerActivity.isControllerMode())
      {
        removeMessages(100022);
        sendEmptyMessage(1000263);
        break;
      }
      // Views are not ready yet, so the hide is retried in 5 s.
      if ((this.activity.qqlz_mc_rlayout == null) || (this.activity.mVV == null))
      {
        Log.i("handler", "MSG_HIDE_INFO2");
        removeMessages(100022);
        sendEmptyMessageDelayed(100022, 5000L);
        break;
      }
      Log.i("handler", "MSG_HIDE_INFO1");
      this.activity.qqlz_mc_rlayout.clearAnimation();
      this.activity.qqlz_mc_rlayout.setVisibility(8);
      this.activity.mMC.hide();
      if (this.activity.isFullScreen())
        this.activity.rootview.setSystemUiVisibility(6);
      break;
    case 100023:
      if (this.activity.qqlz_mc_rlayout != null)
      {
        Log.i("handler", "MSG_SHOW_INFO1");
        this.activity.qqlz_mc_rlayout.setVisibility(0);
        // The controller stays up for 10000 ms.
        this.activity.mMC.show(10000);
        if (this.activity.isFullScreen())
          this.activity.rootview.setSystemUiVisibility(0);
      }
      break;
    case 100024:
      if (this.activity.mVV != null)
      {
        Log.i("TSS", "mVV.stopPlayback");
        this.activity.hums.setVid(this.activity.currentVideoItem.vid);
        int n = this.activity.mVideoDetailInfo.episode;
        String str5 = String.valueOf(n);
        this.activity.hums.setEpisode(str5);
        UserInfo localUserInfo = UserInfo.getCurUser();
        String str3 = localUserInfo.getName();
        this.activity.hums.setUid(str3);
        if (this.activity.df == null)
          this.activity.df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Both watch_last and watch_pos are set to the total duration.
        long l = this.activity.mVV.getDuration();
        String str4 = this.activity.df.format(new Date());
        this.activity.hums.setWatch_date(str4);
        this.activity.hums.setWatch_last(l + "");
        this.activity.hums.setWatch_pos(l + "");
        // The watch type is "bar" in controller mode and "app" otherwise.
        String str6 = "bar";
        if (!VideoPlayerActivity.isControllerMode())
          str6 = "app";
        this.activity.hums.setWatch_type(str6);
        new Thread(new VideoPlayerActivityHistoryUploadRunnable(this)).start();
      }
      // Outside controller mode, the finished item auto-advances to the next episode after 1 s.
      if (!VideoPlayerActivity.isControllerMode())
      {
        this.activity.handler.removeMessages(1000269);
        this.activity.handler.sendEmptyMessageDelayed(1000269, 1000L);
      }
      break;
    case 1000255:
      this.activity.enableFavorite();
      break;
    case 1000256:
      // Pauses before showing the tip. The tip is built once and reports back through 1000258
      // (continue) or 1000259 (stop).
      sendEmptyMessage(100010);
      if (this.rnt == null)
      {
        Message localMessage7 = Message.obtain();
        localMessage7.what = 1000258;
        Message localMessage8 = Message.obtain();
        localMessage8.what = 1000259;
        this.rnt = new RoamNetworkTip(this.activity, this, localMessage7, localMessage8);
      }
      this.rnt.show();
      break;
    case 1000257:
      if (this.rnt != null)
        this.rnt.hide();
      break;
    case 1000258:
      this.activity.mbContinueToPlayUnder3G = true;
      sendEmptyMessage(100009);
      break;
    case 1000259:
      this.activity.mbStopJumpToWebActivity = true;
      sendEmptyMessage(1000257);
      sendEmptyMessage(100012);
      break;
    case 1000260:
      Log.i("VideoPlayerActivity", "MSG_STOP_USER");
      sendEmptyMessage(100023);
      sendEmptyMessage(100012);
      this.activity.mBufferProBarLayout.setVisibility(8);
      break;
    case 1000261:
      // Cancels the pending hide so the info bar stays visible while paused.
      removeMessages(100022);
      Log.i("VideoPlayerActivity", "MSG_PAUSE_USER");
      sendEmptyMessage(100010);
      sendEmptyMessage(100023);
      break;
    case 1000262:
      Log.i("VideoPlayerActivity", "MSG_START_USER");
      if (VideoPlayerActivity.isControllerMode())
      {
        sendEmptyMessage(100009);
        sendEmptyMessage(1000263);
      }
      else if (this.activity.mVV.isInPlaybackState())
      {
        sendEmptyMessage(100009);
        sendEmptyMessage(1000263);
      }
      break;
    case 1000263:
      Log.i("handler", "MSG_SHOW_INFO_FADEOUT");
      // Removing first keeps at most one pending hide and one pending show. The show follows in
      // 200 ms and the hide in 10 s.
      removeMessages(100022);
      sendEmptyMessageDelayed(100022, 10000L);
      removeMessages(100023);
      sendEmptyMessageDelayed(100023, 200L);
      break;
    case 1000265:
      this.activity.showDetail(this.activity.mVideoDetailInfo.videoDetailUrl);
      break;
    case 1000266:
      this.activity.showTitle(this.activity.mVideoDetailInfo.videoTitle);
      break;
    case 1000267:
      this.activity.showPoster(this.activity.mVideoDetailInfo.videoPosterUrl, paramMessage.arg1 == 1);
      break;
    case 1000268:
      // The counter moves at once, but pre() is debounced by 500 ms. For example, three presses
      // within 500 ms move mCurrentEpisode by 3 and call pre() once.
      this.activity.mCurrentEpisode--;
      Log.e("TSS", "MSG_PRE_VIDEO mCurrentEpisode:" + this.activity.mCurrentEpisode);
      removeMessages(1000273);
      sendEmptyMessageDelayed(1000273, 500L);
      break;
    case 1000269:
      // Same debounce as 1000268: three quick presses add 3 and call next() once.
      this.activity.mCurrentEpisode++;
      Log.e("TSS", "MSG_NEXT_VIDEO mCurrentEpisode:" + this.activity.mCurrentEpisode);
      removeMessages(1000274);
      sendEmptyMessageDelayed(1000274, 500L);
      break;
    case 1000270:
    {
      int i = this.activity.getScreenOrientation(paramMessage.arg1);
      // Skips -1 and an unchanged orientation, so setRequestedOrientation runs only on a real
      // change.
      if ((i != -1) && (this.activity.ORI_LAST != i))
      {
        this.activity.setRequestedOrientation(i);
        this.activity.ORI_LAST = i;
        // the title is shown only in landscape
        if (this.activity.ORI_LAST == 1)
        {
          this.activity.m_tv_title.setVisibility(8);
          break;
        }
        if (this.activity.ORI_LAST == 2)
          this.activity.m_tv_title.setVisibility(0);
      }
      break;
    }
    case 1000271:
      switch (this.activity.getPushStatus())
      {
      default:
        break;
      case 0:
      case 2:
        // A live push status cancels the pending 1000272 and asks the TV for its current resource,
        // which comes back as RESOURCE_DATA.
        removeMessages(1000272);
        if (this.activity.mTVAdaptation.isConnected())
        {
          UIDEServiceDefs.InfoEnum localInfoEnum = UIDEServiceDefs.InfoEnum.UI_INFO_GET_RESOURCEDATA;
          this.activity.mTVAdaptation.queryInfo(localInfoEnum);
        }
        if (!VideoPlayerActivity.bGoldenStick)
          break;

        Message localMessage3 = Message.obtain();
        // arg1 1 makes showPoster receive true.
        localMessage3.arg1 = 1;
        localMessage3.what = 1000267;
        this.activity.handler.sendMessage(localMessage3);
        break;
      case 1:
        // Status 1 auto-advances only outside controller mode.
        if (VideoPlayerActivity.isControllerMode())
          break;
        this.activity.handler.sendEmptyMessage(1000269);
        break;
      }
      break;
    case 1000272:
      this.activity.mBtnPush.setImageResource(R.drawable.push_btn);
      Log.e("TSS", "MSG_PUSH_STATUS_DISCONNECTED 1");
      // Runs when no device data cancels it in time. It switches to mode 1 and replays the current
      // item at its history episode.
      VideoPlayerActivity.CurrentPlayerMode = 1;
      this.activity.play(this.activity.currentVideoItem.url, this.activity.currentVideoItem.vid, String.valueOf(this.activity.getEpisode(this.activity.currentVideoItem.vid)), this.activity.currentVideoItem.golden, true);
      break;
    case 1000273:
      this.activity.pre();
      break;
    case 1000274:
      this.activity.next();
      break;
    default:
      break;
    }
  }
}
