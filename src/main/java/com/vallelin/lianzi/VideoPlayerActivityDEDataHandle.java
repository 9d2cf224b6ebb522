package com.vallelin.lianzi;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.utils.Log;

/**
 * Listener for TV-side data. It acts only in controller mode and keeps the activity's playback
 * fields in step with what the device reports.
 */
class VideoPlayerActivityDEDataHandle
  implements DEHandler.DEDataHandle
{
  final VideoPlayerActivity activity;

  VideoPlayerActivityDEDataHandle(VideoPlayerActivity paramVideoPlayerActivity)
  {
    this.activity = paramVideoPlayerActivity;
  }

  @Override
  public void dataHandle(MainServiceHandlerCommand.HandlerCommand paramHandlerCommand, Bundle paramBundle)
  {
    Log.i("DongleMonitor 2", "command=" + paramHandlerCommand + " , handledata:" + paramBundle);
    if (VideoPlayerActivity.isControllerMode())
    {
      Log.i("DongleMonitor 2", "2 command=" + paramHandlerCommand + " , handledata:" + paramBundle);
      // Any report from the device cancels a pending MSG_PUSH_STATUS_DISCONNECTED, which would otherwise switch
      // CurrentPlayerMode to 1 and restart playback of the current item.
      this.activity.handler.removeMessages(VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED);
      switch (paramHandlerCommand)
      {
      case DEVICE_DISCONNECTED:
        Log.i("DongleMonitor", "command=DEVICE_DISCONNECTED");
        // After a disconnect, isCanStop stays false until a DONGLE_CURTIME or a typed DONGLE_DATA
        // report sets it again.
        this.activity.isCanStop = false;
        this.activity.RefreshStatusView(true);
        break;
      case DONGLE_CURTIME:
      {
        this.activity.isCanStop = true;
        this.activity.handler.removeMessages(VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED);
        // Previous progress, kept so the controller position is pushed only when the reported time
        // actually moved.
        int i4 = this.activity.currentprogress;
        String str4 = paramBundle.getString("dongleCurtime");
        if (!TextUtils.isEmpty(str4))
        {
          SRTUIData localSRTUIData1 = new SRTUIData(str4);
          try
          {
            // A missing or unreadable field falls back to 0 rather than keeping the old value.
            this.activity.currentprogress = localSRTUIData1.getIntValue("curTime");
          }
          catch (Exception localException4)
          {
            this.activity.currentprogress = 0;
          }
          try
          {
            this.activity.mediaDuration = localSRTUIData1.getIntValue("totalTime");
          }
          catch (Exception localException3)
          {
            this.activity.mediaDuration = 0;
          }
          this.activity.mMC.setDuration(this.activity.mediaDuration);
          if (i4 != this.activity.currentprogress)
          {
            // Clamps progress to the duration. For example, curTime 130 with totalTime 120 gives
            // 120. If totalTime failed to parse, the duration is 0 and progress clamps to 0.
            if (this.activity.mediaDuration < this.activity.currentprogress)
              this.activity.currentprogress = this.activity.mediaDuration;
            this.activity.mMC.setCurrentPosition(this.activity.currentprogress, false);
          }
          if ((this.activity.currentprogress != 0) && (this.activity.mediaDuration != 0) && (this.activity.currentprogress >= this.activity.mediaDuration) || (this.activity.currentprogress != 1))
          {
          }
        }
        break;
      }
      case PUSH_STATUS:
        // A missing pushStatus key reads as false, so refresh runs only on an explicit true.
        if ((paramBundle != null) && (paramBundle.getBoolean("pushStatus")))
          this.activity.refresh();
        break;
      case DONGLE_DATA:
      {
        String str5 = paramBundle.getString("dongleData");
        if (!TextUtils.isEmpty(str5))
        {
          int i3 = this.activity.type;
          SRTUIData localSRTUIData2 = new SRTUIData(str5);
          try
          {
            // All three source fields share one try. If sourceCount fails, sourceList and
            // currentSource keep their previous values.
            this.activity.sourceCount = localSRTUIData2.getIntValue("sourceCount");
            this.activity.sourceList = localSRTUIData2.getStringValue("sourceList");
            this.activity.currentSource = localSRTUIData2.getStringValue("currentSource");
            Log.i("hq", "sourceCount=" + this.activity.sourceCount + "sourceList=" + this.activity.sourceList + "currentSource=" + this.activity.currentSource);
          }
          catch (Exception localException1)
          {
          }
          try
          {
            // A missing type becomes -1. Further down, -1 turns isCanStop off.
            this.activity.type = localSRTUIData2.getIntValue("type");
          }
          catch (Exception localException2)
          {
            Log.i("DongleMonitor", "type2=" + this.activity.type);
            this.activity.type = -1;
          }
          // Every report is appended, including -1, so typeStack grows by one entry per
          // DONGLE_DATA.
          this.activity.typeStack.add(Integer.valueOf(this.activity.type));
          // Only types 0 and 1 carry playback state. Any other type zeroes progress and duration
          // but leaves volume and the play, pause and mute flags as they were.
          switch (this.activity.type)
          {
          case 0:
          case 1:
            try
            {
              this.activity.currentVolume = localSRTUIData2.getIntValue("volumeValue");
            }
            catch (Exception localException10)
            {
              this.activity.currentVolume = 0;
            }
            try
            {
              this.activity.currentprogress = localSRTUIData2.getIntValue("curTime");
            }
            catch (Exception localException9)
            {
              this.activity.currentprogress = 0;
            }
            this.activity.currentprogress_for_player_recoder = this.activity.currentprogress;
            try
            {
              this.activity.mediaDuration = localSRTUIData2.getIntValue("totalTime");
            }
            catch (Exception localException8)
            {
              this.activity.mediaDuration = 0;
            }
            try
            {
              this.activity.isPlaying = localSRTUIData2.getBooleanValue("isPlaying");
            }
            catch (Exception localException7)
            {
              this.activity.isPlaying = false;
            }
            try
            {
              this.activity.isPausing = localSRTUIData2.getBooleanValue("isPausing");
            }
            catch (Exception localException6)
            {
              this.activity.isPausing = false;
            }
            try
            {
              this.activity.isMute = localSRTUIData2.getBooleanValue("isMute");
            }
            catch (Exception localException5)
            {
              this.activity.isMute = false;
            }
            break;
          default:
            this.activity.currentprogress = 0;
            this.activity.mediaDuration = 0;
            break;
          }

          // isCanStop is true for any parsed type, not only 0 and 1.
          if (this.activity.type == -1)
            this.activity.isCanStop = false;
          else
          {
            this.activity.isCanStop = true;
          }
          Log.d("DongleMonitor", "type = " + this.activity.type);
          Log.d("DongleMonitor", "mediaDuration = " + this.activity.mediaDuration);
          Log.d("DongleMonitor", "currentprogress = " + this.activity.currentprogress);
          Log.d("DongleMonitor", "currentVolume = " + this.activity.currentVolume);
          Log.d("DongleMonitor", "isPlaying = " + this.activity.isPlaying);
          Log.d("DongleMonitor", "isPausing = " + this.activity.isPausing);
          Log.d("DongleMonitor", "isMute = " + this.activity.isMute);
          this.activity.setMuteView();
          this.activity.mMC.setDuration(this.activity.mediaDuration);
          // Unlike DONGLE_CURTIME, this position is pushed without clamping it to the duration.
          this.activity.mMC.setCurrentPosition(this.activity.currentprogress, false);
          this.activity.RefreshStatusView(false);
          this.activity.setPauseStatusView();

          // A fresh full report ends any seek still marked as in progress.
          if (this.activity.isSeekSetting == true)
          {
            this.activity.isSeekSetting = false;
          }
        }
        break;
      }
      case RESOURCE_DATA:
        Log.d("VideoPlayerActivity", "RESOURCE_DATA 1");
        if (VideoPlayerActivity.isControllerMode())
        {
          Log.d("VideoPlayerActivity", "RESOURCE_DATA 2");
          String str1 = paramBundle.getString("resourceData");
          if (!TextUtils.isEmpty(str1))
          {
            String str2 = new SRTUIData(str1).getStringValue("resourceUrl");
            Log.d("VideoPlayerActivity", "resourceUrl:" + str2 + ",currentVideoItem.url:" + this.activity.currentVideoItem.url + " mCurrent:" + this.activity.mCurrentUrl);
            // only reload when the TV reports a different resource
            if ((!TextUtils.isEmpty(str2)) && (!str2.equalsIgnoreCase(this.activity.mCurrentUrl)))
            {
              Log.d("VideoPlayerActivity", "resourceUrl:" + str2 + ",mCurrentUrl:" + str2);
              // mCurrentUrl is updated before the load thread starts, so a repeat report of the
              // same URL, in any letter case, does not start a second load.
              this.activity.mCurrentUrl = str2;
              new VideoPlayerActivity.GetCategoryListThread(this.activity, "", str2, 0, false).start();
            }
          }
        }
        break;
      default:
        break;
      }
    }
  }
}
