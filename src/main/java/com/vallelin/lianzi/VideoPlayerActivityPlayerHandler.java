/*
 * Runs the player's message loop, mapping each VideoPlayerActivity message code to an action on
 * the activity, its video view mVV, its controller mMC or its views. Many cases post further
 * messages to this same handler instead of acting directly. For example, user start, pause and
 * stop expand into MSG_START, MSG_PAUSE, MSG_STOP and controller-visibility messages.
 * MSG_PRE_VIDEO and MSG_NEXT_VIDEO are debounced into delayed MSG_PRE_VIDEO_ACTION and
 * MSG_NEXT_VIDEO_ACTION messages. The handler also owns the roaming-network tip, which replies
 * through MSG_START_FROM_DIALOG or MSG_STOP_FROM_DIALOG.
 */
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

class VideoPlayerActivityPlayerHandler extends Handler
{
  final VideoPlayerActivity activity;
  /**
   * Roaming-network tip. It is null until the first MSG_SHOW_3G_DIALOG creates it and is reused
   * afterwards, which is why MSG_HIDEN_3G_DIALOG checks it for null.
   */
  RoamNetworkTip rnt = null;

  VideoPlayerActivityPlayerHandler(VideoPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case VideoPlayerActivity.MSG_PROMPT_ERROR:
      ToastUtil.showToast(this.activity.getApplicationContext(), R.string.videourlerror, 1000);
      break;
    case VideoPlayerActivity.MSG_PROGRESS:
      if (this.activity.mll != null)
      {
        // An arg1 of 0 hides the progress layout, and any other value shows it.
        if (msg.arg1 == 0)
        {
          this.activity.mll.setVisibility(8);
          break;
        }
        this.activity.mll.setVisibility(0);
      }
      break;
    case VideoPlayerActivity.MSG_SETVIDEOPATH:
    {
      Log.e("TSS", "MSG_SETVIDEOPATH 1");
      // Picks the source at currentUrlIdx, then the quality level given by arg2, then that level's
      // segment paths. If any step is missing or empty, playback moves on through playNextVideo.
      if ((this.activity.mVideoDetailInfo.videoUrls != null) && (this.activity.mVideoDetailInfo.videoUrls.size() > this.activity.mVideoDetailInfo.currentUrlIdx))
      {
        Log.e("TSS", "MSG_SETVIDEOPATH 3");
        List levels = ((VideoDetailInfo.VideoUrlDetail)this.activity.mVideoDetailInfo.videoUrls.get(this.activity.mVideoDetailInfo.currentUrlIdx)).realVideoUrls;
        if ((levels != null) && (levels.size() > msg.arg2))
        {
          Log.e("TSS", "MSG_SETVIDEOPATH 5");
          if (levels.size() <= msg.arg2)
          {
            Log.e("TSS", "MSG_SETVIDEOPATH 6");
            this.activity.playNextVideo();
            break;
          }
          Log.e("TSS", "MSG_SETVIDEOPATH 7");
          String[] paths = ((VideoDetailInfo.LevelRealUrl)levels.get(msg.arg2)).realVideoUrlsOfOnLevel;
          if ((paths != null) && (paths.length > 0))
          {
            Log.e("TSS", "MSG_SETVIDEOPATH 8 paths:" + paths[0]);
            this.activity.mVV.setVideoSegment(paths);
            // Episode key for the history lookup. It is "0" for non-serial items; otherwise it is
            // the entry of episodes at index episode. If that lookup throws, the key stays "0".
            String episode = "0";
            if (this.activity.mVideoDetailInfo.serial)
            {
              try
              {
                episode = String.valueOf(this.activity.mVideoDetailInfo.episodes[this.activity.mVideoDetailInfo.episode]);
              }
              catch (Exception e)
              {
              }
            }
            // Only a fresh start seeks to the saved history time. The flag is cleared right after,
            // so later MSG_SETVIDEOPATH messages do not seek again.
            if (this.activity.bSeekToWhenStart)
            {
              HistoryData history = HistoryUtil.getHistoryData(this.activity, this.activity.currentVideoItem.vid, episode);
              this.activity.mVV.setSeekWhenPrepared(history.getCurrentTime());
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
    case VideoPlayerActivity.MSG_START:
      // Start is ignored while the activity is not shown.
      if ((this.activity.isShown()) && (this.activity.mVV != null))
      {
        Log.i("VideoPlayerActivity", "start");
        this.activity.mVV.start();
      }
      break;
    case VideoPlayerActivity.MSG_PAUSE:
      if (this.activity.mVV != null)
      {
        Log.i("VideoPlayerActivity", "MSG_PAUSE");
        this.activity.mVV.pause();
      }
      break;
    case VideoPlayerActivity.MSG_STOP:
      // History is processed first, even when mVV is null.
      this.activity.processHistory();
      if (this.activity.mVV != null)
      {
        Log.i("VideoPlayerActivity", "stopPlayback");
        this.activity.mVV.stopPlayback();
      }
      break;
    case VideoPlayerActivity.MSG_BACK:
      this.activity.onBackPressed();
      break;
    case VideoPlayerActivity.MSG_COLLECT:
    {
      View view = (View)msg.obj;
      this.activity.collectOrUncollect(view);
      break;
    }
    case VideoPlayerActivity.MSG_POST:
      this.activity.postVideo();
      break;
    case VideoPlayerActivity.MSG_MONITOR:
    {
      // When opened from DongleMonitor, the activity just closes. Otherwise it hands its decor
      // view to mTVAdaptation.startRemote and then closes.
      if ("DongleMonitor".equals(this.activity.mFrom))
      {
        this.activity.finish();
        break;
      }
      View decorView = this.activity.getWindow().getDecorView();
      this.activity.mTVAdaptation.startRemote(this.activity, decorView);
      this.activity.finish();
      break;
    }
    case VideoPlayerActivity.MSG_CHECKCOLLECT:
    {
      View view = (View)msg.obj;
      String vid = this.activity.currentVideoItem.vid;
      this.activity.CheckCollect(view, vid);
      break;
    }
    case VideoPlayerActivity.MSG_SETMONITOR_ICON:
      this.activity.updateMonitor((View)msg.obj);
      break;
    case VideoPlayerActivity.MSG_PARSE_FAILED:
    {
      // Sends a "cannotparse" alarm for the current vid, but only when the factory returns an
      // alarm uploader.
      IUploadMsgToServer uploader = MsgUploadFactory.getUploader(MsgUploadFactory.UPLOADTEPY.TYPE_ALARM);
      if (uploader != null)
      {
        uploader.doPushMsg(this.activity, MsgContansts.MODULE_TYPE_VIDEOPLAYER, "cannotparse", this.activity.currentVideoItem.vid);
        if (!this.activity.mbStopJumpToWebActivity)
          if (this.activity.isShown());
      }
      break;
    }
    case VideoPlayerActivity.MSG_HIDE_INFO:
      // In controller mode the panel is not hidden. The fade-out timer is restarted instead, so
      // MSG_HIDE_INFO comes back after 10 s and repeats this check.
      if (VideoPlayerActivity.isControllerMode())
      {
        removeMessages(VideoPlayerActivity.MSG_HIDE_INFO);
        sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
        break;
      }
      // If the views are not ready yet, the hide is retried in 5 s, with any earlier pending hide
      // replaced.
      if ((this.activity.qqlz_mc_rlayout == null) || (this.activity.mVV == null))
      {
        Log.i("handler", "MSG_HIDE_INFO2");
        removeMessages(VideoPlayerActivity.MSG_HIDE_INFO);
        sendEmptyMessageDelayed(VideoPlayerActivity.MSG_HIDE_INFO, 5000L);
        break;
      }
      Log.i("handler", "MSG_HIDE_INFO1");
      this.activity.qqlz_mc_rlayout.clearAnimation();
      this.activity.qqlz_mc_rlayout.setVisibility(8);
      this.activity.mMC.hide();
      // In full screen, the system UI visibility is switched together with the panel: 6 on hide
      // and 0 on show.
      if (this.activity.isFullScreen())
        this.activity.rootview.setSystemUiVisibility(6);
      break;
    case VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO:
      if (this.activity.qqlz_mc_rlayout != null)
      {
        Log.i("handler", "MSG_SHOW_INFO1");
        this.activity.qqlz_mc_rlayout.setVisibility(0);
        // The controller is shown for 10000 ms, the same span as the hide timer posted by
        // MSG_SHOW_INFO_FADEOUT.
        this.activity.mMC.show(10000);
        if (this.activity.isFullScreen())
          this.activity.rootview.setSystemUiVisibility(0);
      }
      break;
    case VideoPlayerActivity.MSG_PLAY_COMPELTE:
      if (this.activity.mVV != null)
      {
        Log.i("TSS", "mVV.stopPlayback");
        // Fills the hums record for the finished item. It is then uploaded on a new thread, so the
        // push runs off this handler's thread.
        this.activity.hums.setVid(this.activity.currentVideoItem.vid);
        int episode = this.activity.mVideoDetailInfo.episode;
        String episodeText = String.valueOf(episode);
        this.activity.hums.setEpisode(episodeText);
        UserInfo user = UserInfo.getCurUser();
        String userName = user.getName();
        this.activity.hums.setUid(userName);
        // df is created on the first completion and reused afterwards.
        if (this.activity.df == null)
          this.activity.df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Playback has completed, so both watch_last and watch_pos are set to mVV's duration.
        long duration = this.activity.mVV.getDuration();
        String watchDate = this.activity.df.format(new Date());
        this.activity.hums.setWatch_date(watchDate);
        this.activity.hums.setWatch_last(duration + "");
        this.activity.hums.setWatch_pos(duration + "");
        // Controller mode records "bar" and local playback records "app".
        String watchType = "bar";
        if (!VideoPlayerActivity.isControllerMode())
          watchType = "app";
        this.activity.hums.setWatch_type(watchType);
        new Thread(new VideoPlayerActivityHistoryUploadRunnable(this)).start();
      }
      // Local playback advances one second after completion. Removing first leaves a single
      // pending MSG_NEXT_VIDEO even if completion arrives twice.
      if (!VideoPlayerActivity.isControllerMode())
      {
        this.activity.handler.removeMessages(VideoPlayerActivity.MSG_NEXT_VIDEO);
        this.activity.handler.sendEmptyMessageDelayed(VideoPlayerActivity.MSG_NEXT_VIDEO, 1000L);
      }
      break;
    case VideoPlayerActivity.MSG_ENABLE_FAVORITE:
      this.activity.enableFavorite();
      break;
    case VideoPlayerActivity.MSG_SHOW_3G_DIALOG:
      // Pauses before showing the tip. The tip is built once and reports back through MSG_START_FROM_DIALOG
      // (continue) or MSG_STOP_FROM_DIALOG (stop).
      sendEmptyMessage(VideoPlayerActivity.MSG_PAUSE);
      if (this.rnt == null)
      {
        Message startMsg = Message.obtain();
        startMsg.what = VideoPlayerActivity.MSG_START_FROM_DIALOG;
        Message stopMsg = Message.obtain();
        stopMsg.what = VideoPlayerActivity.MSG_STOP_FROM_DIALOG;
        this.rnt = new RoamNetworkTip(this.activity, this, startMsg, stopMsg);
      }
      this.rnt.show();
      break;
    case VideoPlayerActivity.MSG_HIDEN_3G_DIALOG:
      if (this.rnt != null)
        this.rnt.hide();
      break;
    case VideoPlayerActivity.MSG_START_FROM_DIALOG:
      // Records that playback may continue on the mobile network before MSG_START is posted.
      this.activity.mbContinueToPlayUnder3G = true;
      sendEmptyMessage(VideoPlayerActivity.MSG_START);
      break;
    case VideoPlayerActivity.MSG_STOP_FROM_DIALOG:
      // Sets mbStopJumpToWebActivity, which MSG_PARSE_FAILED reads. The tip is then hidden and
      // MSG_STOP processes history and stops mVV.
      this.activity.mbStopJumpToWebActivity = true;
      sendEmptyMessage(VideoPlayerActivity.MSG_HIDEN_3G_DIALOG);
      sendEmptyMessage(VideoPlayerActivity.MSG_STOP);
      break;
    case VideoPlayerActivity.MSG_STOP_USER:
      Log.i("VideoPlayerActivity", "MSG_STOP_USER");
      // The show message is queued ahead of MSG_STOP, so the controller appears before playback
      // stops.
      sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
      sendEmptyMessage(VideoPlayerActivity.MSG_STOP);
      this.activity.mBufferProBarLayout.setVisibility(8);
      break;
    case VideoPlayerActivity.MSG_PAUSE_USER:
      // Cancels any pending hide so an earlier timer does not remove the controller while paused.
      // This case does not schedule a new hide.
      removeMessages(VideoPlayerActivity.MSG_HIDE_INFO);
      Log.i("VideoPlayerActivity", "MSG_PAUSE_USER");
      sendEmptyMessage(VideoPlayerActivity.MSG_PAUSE);
      sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
      break;
    case VideoPlayerActivity.MSG_START_USER:
      Log.i("VideoPlayerActivity", "MSG_START_USER");
      // In controller mode, start is always sent. In local playback it is sent only when mVV is in
      // a playback state; otherwise the press is dropped.
      if (VideoPlayerActivity.isControllerMode())
      {
        sendEmptyMessage(VideoPlayerActivity.MSG_START);
        sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
      }
      else if (this.activity.mVV.isInPlaybackState())
      {
        sendEmptyMessage(VideoPlayerActivity.MSG_START);
        sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
      }
      break;
    case VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT:
      Log.i("handler", "MSG_SHOW_INFO_FADEOUT");
      // Restarts both timers: the controller appears after 200 ms and hides 10 s later. Each
      // repeated call pushes the hide back again.
      removeMessages(VideoPlayerActivity.MSG_HIDE_INFO);
      sendEmptyMessageDelayed(VideoPlayerActivity.MSG_HIDE_INFO, 10000L);
      removeMessages(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
      sendEmptyMessageDelayed(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO, 200L);
      break;
    case VideoPlayerActivity.MSG_SHOW_DETAILINFO:
      this.activity.showDetail(this.activity.mVideoDetailInfo.videoDetailUrl);
      break;
    case VideoPlayerActivity.MSG_SHOW_TITLE:
      this.activity.showTitle(this.activity.mVideoDetailInfo.videoTitle);
      break;
    case VideoPlayerActivity.MSG_SHOW_POSTER:
      // An arg1 of 1 is passed as true; MSG_PUSH_STATUS_CHANGED sends the poster message that way.
      this.activity.showPoster(this.activity.mVideoDetailInfo.videoPosterUrl, msg.arg1 == 1);
      break;
    case VideoPlayerActivity.MSG_PRE_VIDEO:
      // Each press only moves mCurrentEpisode. The pending action is replaced each time, so pre()
      // runs once, 500 ms after the last press. For example, three quick presses subtract 3.
      this.activity.mCurrentEpisode--;
      Log.e("TSS", "MSG_PRE_VIDEO mCurrentEpisode:" + this.activity.mCurrentEpisode);
      removeMessages(VideoPlayerActivity.MSG_PRE_VIDEO_ACTION);
      sendEmptyMessageDelayed(VideoPlayerActivity.MSG_PRE_VIDEO_ACTION, 500L);
      break;
    case VideoPlayerActivity.MSG_NEXT_VIDEO:
      // Same debounce as MSG_PRE_VIDEO: three quick presses add 3 and call next() once.
      this.activity.mCurrentEpisode++;
      Log.e("TSS", "MSG_NEXT_VIDEO mCurrentEpisode:" + this.activity.mCurrentEpisode);
      removeMessages(VideoPlayerActivity.MSG_NEXT_VIDEO_ACTION);
      sendEmptyMessageDelayed(VideoPlayerActivity.MSG_NEXT_VIDEO_ACTION, 500L);
      break;
    case VideoPlayerActivity.MSG_ORIENTATION_CHANGE:
    {
      int orientation = this.activity.getScreenOrientation(msg.arg1);
      // An orientation of -1, or one equal to ORI_LAST, changes nothing. This keeps
      // setRequestedOrientation from being called again for the same orientation.
      if ((orientation != -1) && (this.activity.ORI_LAST != orientation))
      {
        this.activity.setRequestedOrientation(orientation);
        this.activity.ORI_LAST = orientation;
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
    case VideoPlayerActivity.MSG_PUSH_STATUS_CHANGED:
      switch (this.activity.getPushStatus())
      {
      default:
        break;
      case 0:
      case 2:
        // A live push status cancels the pending MSG_PUSH_STATUS_DISCONNECTED and asks the TV for its current resource,
        // which comes back as RESOURCE_DATA.
        removeMessages(VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED);
        if (this.activity.mTVAdaptation.isConnected())
        {
          UIDEServiceDefs.InfoEnum info = UIDEServiceDefs.InfoEnum.UI_INFO_GET_RESOURCEDATA;
          this.activity.mTVAdaptation.queryInfo(info);
        }
        // Only when bGoldenStick is set is the poster also requested, with arg1 1.
        if (!VideoPlayerActivity.bGoldenStick)
          break;

        Message posterMsg = Message.obtain();
        posterMsg.arg1 = 1;
        posterMsg.what = VideoPlayerActivity.MSG_SHOW_POSTER;
        this.activity.handler.sendMessage(posterMsg);
        break;
      case 1:
        // Push status 1 moves local playback to the next video; in controller mode it is ignored.
        if (VideoPlayerActivity.isControllerMode())
          break;
        this.activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_NEXT_VIDEO);
        break;
      }
      break;
    case VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED:
      // Falls back to local playback. The push icon is reset, CurrentPlayerMode becomes 1, and the
      // current item is played again with its url, vid, episode and golden flag, passing true as
      // the last argument.
      this.activity.mBtnPush.setImageResource(R.drawable.push_btn);
      Log.e("TSS", "MSG_PUSH_STATUS_DISCONNECTED 1");
      VideoPlayerActivity.CurrentPlayerMode = 1;
      this.activity.play(this.activity.currentVideoItem.url, this.activity.currentVideoItem.vid, String.valueOf(this.activity.getEpisode(this.activity.currentVideoItem.vid)), this.activity.currentVideoItem.golden, true);
      break;
    case VideoPlayerActivity.MSG_PRE_VIDEO_ACTION:
      // Runs after the 500 ms debounce, using the episode count accumulated by MSG_PRE_VIDEO.
      this.activity.pre();
      break;
    case VideoPlayerActivity.MSG_NEXT_VIDEO_ACTION:
      // Runs after the 500 ms debounce, using the episode count accumulated by MSG_NEXT_VIDEO.
      this.activity.next();
      break;
    default:
      break;
    }
  }
}
