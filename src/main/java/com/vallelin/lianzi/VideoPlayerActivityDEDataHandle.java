/*
 * Applies status reports from the connected playback device to the activity's fields and views.
 * dataHandle acts only in controller mode; it then cancels any pending
 * MSG_PUSH_STATUS_DISCONNECTED and dispatches on the command. Progress and data reports are parsed
 * with SRTUIData. Each field that is missing or fails to parse falls back to a default, and the
 * results are pushed into the media controller mMC and the status views. A resource report whose
 * URL differs from mCurrentUrl starts a GetCategoryListThread to load that resource.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.utils.Log;

class VideoPlayerActivityDEDataHandle
  implements DEHandler.DEDataHandle
{
  final VideoPlayerActivity activity;

  VideoPlayerActivityDEDataHandle(VideoPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void dataHandle(MainServiceHandlerCommand.HandlerCommand command, Bundle data)
  {
    Log.i("DongleMonitor 2", "command=" + command + " , handledata:" + data);
    if (VideoPlayerActivity.isControllerMode())
    {
      Log.i("DongleMonitor 2", "2 command=" + command + " , handledata:" + data);
      // Any report from the device cancels a pending MSG_PUSH_STATUS_DISCONNECTED, which would otherwise switch
      // CurrentPlayerMode to 1 and restart playback of the current item.
      this.activity.handler.removeMessages(VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED);
      switch (command)
      {
      // Losing the device clears isCanStop and refreshes the status view with true, the only call
      // in this handler that passes true.
      case DEVICE_DISCONNECTED:
        Log.i("DongleMonitor", "command=DEVICE_DISCONNECTED");
        this.activity.isCanStop = false;
        this.activity.RefreshStatusView(true);
        break;
      case DONGLE_CURTIME:
      {
        this.activity.isCanStop = true;
        this.activity.handler.removeMessages(VideoPlayerActivity.MSG_PUSH_STATUS_DISCONNECTED);
        // The old position is kept so the controller is moved only when the reported time changes.
        // For example, two reports of curTime 42 in a row move the bar once.
        int previousProgress = this.activity.currentprogress;
        String curtime = data.getString("dongleCurtime");
        if (!TextUtils.isEmpty(curtime))
        {
          SRTUIData srtData = new SRTUIData(curtime);
          try
          {
            // A curTime that fails to parse becomes 0, and totalTime below is handled the same
            // way.
            this.activity.currentprogress = srtData.getIntValue("curTime");
          }
          catch (Exception e)
          {
            this.activity.currentprogress = 0;
          }
          try
          {
            this.activity.mediaDuration = srtData.getIntValue("totalTime");
          }
          catch (Exception e)
          {
            this.activity.mediaDuration = 0;
          }
          // The duration is set on every report, even when the position is unchanged.
          this.activity.mMC.setDuration(this.activity.mediaDuration);
          if (previousProgress != this.activity.currentprogress)
          {
            // Clamps the position to the duration: curTime 130 with totalTime 120 shows 120. If
            // totalTime failed to parse, the duration is 0 and the position is clamped to 0.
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
        // A pushStatus of true refreshes the activity; false or a null bundle does nothing.
        if ((data != null) && (data.getBoolean("pushStatus")))
          this.activity.refresh();
        break;
      case DONGLE_DATA:
      {
        String dongleData = data.getString("dongleData");
        if (!TextUtils.isEmpty(dongleData))
        {
          int previousType = this.activity.type;
          SRTUIData srtData = new SRTUIData(dongleData);
          try
          {
            // These three reads share one try, so a failure on sourceCount leaves sourceList and
            // currentSource at their previous values.
            this.activity.sourceCount = srtData.getIntValue("sourceCount");
            this.activity.sourceList = srtData.getStringValue("sourceList");
            this.activity.currentSource = srtData.getStringValue("currentSource");
            Log.i("hq", "sourceCount=" + this.activity.sourceCount + "sourceList=" + this.activity.sourceList + "currentSource=" + this.activity.currentSource);
          }
          catch (Exception e)
          {
          }
          try
          {
            this.activity.type = srtData.getIntValue("type");
          }
          catch (Exception e)
          {
            Log.i("DongleMonitor", "type2=" + this.activity.type);
            // A type that is missing or fails to parse becomes -1. That value takes the default
            // branch below and clears isCanStop.
            this.activity.type = -1;
          }
          // typeStack gains one entry for each non-empty DONGLE_DATA report, including -1 entries.
          this.activity.typeStack.add(Integer.valueOf(this.activity.type));
          switch (this.activity.type)
          {
          // Only types 0 and 1 carry playback state: volume, position, duration and the playing,
          // pausing and mute flags. Any other type resets the position and duration to 0 and
          // leaves the other fields unchanged.
          case 0:
          case 1:
            try
            {
              this.activity.currentVolume = srtData.getIntValue("volumeValue");
            }
            catch (Exception e)
            {
              this.activity.currentVolume = 0;
            }
            try
            {
              this.activity.currentprogress = srtData.getIntValue("curTime");
            }
            catch (Exception e)
            {
              this.activity.currentprogress = 0;
            }
            this.activity.currentprogress_for_player_recoder = this.activity.currentprogress;
            try
            {
              this.activity.mediaDuration = srtData.getIntValue("totalTime");
            }
            catch (Exception e)
            {
              this.activity.mediaDuration = 0;
            }
            try
            {
              this.activity.isPlaying = srtData.getBooleanValue("isPlaying");
            }
            catch (Exception e)
            {
              this.activity.isPlaying = false;
            }
            try
            {
              this.activity.isPausing = srtData.getBooleanValue("isPausing");
            }
            catch (Exception e)
            {
              this.activity.isPausing = false;
            }
            try
            {
              this.activity.isMute = srtData.getBooleanValue("isMute");
            }
            catch (Exception e)
            {
              this.activity.isMute = false;
            }
            break;
          default:
            this.activity.currentprogress = 0;
            this.activity.mediaDuration = 0;
            break;
          }

          // isCanStop is true for any type other than -1, including types other than 0 and 1.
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
          // Here the position is set on every report without being clamped to the duration, unlike
          // the DONGLE_CURTIME path.
          this.activity.mMC.setCurrentPosition(this.activity.currentprogress, false);
          this.activity.RefreshStatusView(false);
          this.activity.setPauseStatusView();

          // A DONGLE_DATA report ends any seek in progress.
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
          String resourceData = data.getString("resourceData");
          if (!TextUtils.isEmpty(resourceData))
          {
            // Only resourceUrl is read from the resource report, and the comparison with
            // mCurrentUrl ignores case.
            String resourceUrl = new SRTUIData(resourceData).getStringValue("resourceUrl");
            Log.d("VideoPlayerActivity", "resourceUrl:" + resourceUrl + ",currentVideoItem.url:" + this.activity.currentVideoItem.url + " mCurrent:" + this.activity.mCurrentUrl);
            // only reload when the TV reports a different resource
            if ((!TextUtils.isEmpty(resourceUrl)) && (!resourceUrl.equalsIgnoreCase(this.activity.mCurrentUrl)))
            {
              Log.d("VideoPlayerActivity", "resourceUrl:" + resourceUrl + ",mCurrentUrl:" + resourceUrl);
              // mCurrentUrl is updated before the thread starts, so a repeated report of the same
              // URL does not start a second load.
              this.activity.mCurrentUrl = resourceUrl;
              new VideoPlayerActivity.GetCategoryListThread(this.activity, "", resourceUrl, 0, false).start();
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
