/*
 * Watches a TV dongle's playback reports and does two things with them: it runs a "still
 * watching?" timer that pauses playback and shows a dialog when it runs out, and, when bSelfPush
 * is on, it pushes the next episode or list item when a video ends. After onCreate binds to
 * MainService, onServiceConnected registers mDeHandler, so the dongle's RESOURCE_DATA, DONGLE_DATA
 * and DONGLE_CURTIME reports arrive at mDeDataHandle. Those reports update the play fields and
 * typeStack and reschedule CMD_CHECK_STATUS. They also start or cancel the tip and stop TimerTasks
 * on the shared static Timer. NextHandler turns status checks into CMD_NEXT, and next() then calls
 * play(), which fetches episode details over HTTP and pushes the chosen url to the dongle. The
 * timer and auto-next paths run only when the "CURRENT_URL_KEY" preference equals mCurrentUrl.
 */
package com.vallelin.lianzi;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.bean.CategoryList;
import com.vallelin.lianzi.bean.VideoSimpleInfoItem;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs.CommandEnum;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.upload.AlarmUploadMsgToServer;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;
import com.vallelin.web.video.parse.VideoDetailInfo;
import com.vallelin.web.video.parse.VideoDetailInfoRetriever;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onBind throws, so the service can't be bound; clients reach it only through startService intents
 * that carry one of the two actions below.
 */
public class ContinuePlayServices extends Service{
    
    
    private static final String TAG = "ContinuePlayServices";
    /**
     * Cancels the tip timer, marks a user stop, drops any "continue" choice and blanks
     * CURRENT_URL_KEY.
     */
    public static final String CANCEL_TIP_TIMER_ACTION = "ContinuePlayServices.CANCEL_TIP_TIMER";
    /**
     * Restarts the tip timer from now.
     */
    public static final String START_TIP_TIMER_ACTION = "ContinuePlayServices.START_TIP_TIMER";
    private TimerTask mTipTimerTask = null;
    private TimerTask mStopTimerTask = null;
    /**
     * One static Timer is shared by every instance; the tip and stop tasks run on its single
     * background thread, not the main thread.
     */
    public static final Timer mTimer = new Timer();
    /**
     * Live-stream window: if more than 15,000 ms have passed since stopTime when play resumes, the
     * tip timer restarts.
     */
    public static final long DISTANCE_TIME = 15*1000;
    /**
     * Preference key where resetTipTime stores the millisecond timestamp of each restart.
     */
    public static final String KEY_LAST_TIME = "lastTime";

    AsyncHttpResponseHandler ahrh;
    ApiParams apip;
    /**
     * Position and length as the dongle reports them; they are compared in milliseconds, as in the
     * 5*1000 check.
     */
    int mCurTime;
    int mTotalTime;
    /**
     * Starts at Integer.MAX_VALUE, which is not any type code, so the live branch can spot the
     * first DONGLE_DATA report after the service starts.
     */
    int mType = Integer.MAX_VALUE;
    boolean mIsPlaying;
    boolean mIsPausing;
    /**
     * Type codes sent by the dongle; getPushStatus uses the raw values 0, 4 and -1, which match
     * MOVIE_TYPE, LIVE_TYPE and NONE_TYPE.
     */
    public static final int NONE_TYPE = -1;
    public static final int MOVIE_TYPE = 0;
    public static final int MUSIC_TYPE = 1;
    public static final int PICTURE_TYPE = 2;
    public static final int PPT_TYPE = 3;
    public static final int LIVE_TYPE = 4;
    /**
     * Set in onCreate and by the stop task; the next unpaused play report uses it up to restart
     * the tip timer once.
     */
    boolean isNeedStartTimer = false;
    /**
     * True from resetTipTime until the tip task fires or is cancelled; the live branch reads it to
     * avoid restarting a timer that is still pending.
     */
    boolean isTimeing = false;
    boolean isUserStop;
    /**
     * Millisecond time at which a finished video was detected; it stays 0 until then.
     */
    long stopTime;
    /**
     * Makes the movie branch ask for resource data only once per playback; any non-playing report
     * sets it back to true.
     */
    boolean mIsNeedQueryUrl = true;
    /**
     * Static gate: while false, nextVideo does nothing and NextHandler ignores all messages.
     */
    public static boolean bSelfPush = false;
    /**
     * Url from the latest RESOURCE_DATA; the timer and auto-next only act when it equals the
     * stored CURRENT_URL_KEY.
     */
    String mCurrentUrl = null;
    /**
     * True only while a tip task is really scheduled, that is when the url matched and configTime
     * > 0.
     */
    boolean isTipTimerStart = false;
    /**
     * Set when the user picks "continue"; it stops later expiries from pausing or showing the
     * dialog until the cancel action or the stop task clears it.
     */
    boolean isChooseContinue = false;
    /**
     * Set when a stop report follows the end of a video; it stops the expired timer from pausing
     * or showing the dialog.
     */
    boolean isVideoStop = false;

    TVAdaptation mTVAdaptation;
    SharedPreferences mSp;

    
    DEHandler mDeHandler = null;
    /**
     * Callback that DEHandler invokes for the three commands registered in onServiceConnected;
     * each case parses its bundle string with SRTUIData.
     */
    private DEHandler.DEDataHandle mDeDataHandle = new DEHandler.DEDataHandle() {
        
        @Override
        public void dataHandle(HandlerCommand cmd, Bundle data) {
            switch (cmd) {
                case RESOURCE_DATA:
                    dataHandleResourceData(data);
                    break;
                case DONGLE_DATA:
                    dataHandleDongleData(data);
                    break;
                case DONGLE_CURTIME:
                    dataHandleDongleCurtime(data);
                    break;
                
            }
        }

        // Near the end of a video this triggers auto-next: for curTime 3,598,000 and totalTime
        // 3,600,000 the 2,000 ms left is under 5,000, so nextVideo runs. Later reports in the same
        // window are absorbed by the isNextVideoPushed latch.
        private void dataHandleDongleCurtime(Bundle data) {
            String dongleCurtimeStr = data.getString("dongleCurtime");
            if (!TextUtils.isEmpty(dongleCurtimeStr)) {
                SRTUIData curtimeUIData = new SRTUIData(dongleCurtimeStr);
                mCurTime = curtimeUIData.getIntValue("curTime");
                mTotalTime = curtimeUIData.getIntValue("totalTime");
                // Both values must be positive; an idle report of 0 and 0 would otherwise pass the
                // check, since 0 - 0 < 5000.
                if(mCurTime > 0 && mTotalTime > 0)
                {
                    if(mTotalTime -mCurTime < 5 *1000)
                    {
                        Log.i(TAG+".cur_time", "mCurTime:"+mCurTime+",mTotalTime:"+mTotalTime);
                        nextVideo();
                    }
                }
            }
        }
        
        // Main state machine: each DONGLE_DATA report updates the play fields, logs the type for
        // pattern matching, and then starts, restarts or cancels the tip and stop timers.
        private void dataHandleDongleData(Bundle data) {
            Log.i(TAG+".dataHandle.DONGLE_DATA", "data:"+data); 
            String dongleDataStr = data.getString("dongleData");
            if (!TextUtils.isEmpty(dongleDataStr)) {
                // Keeps the previous values so the checks below can spot changes: the first
                // report, a resume from pause, and reaching the old total.
                int oldType = mType;
                int oldTotalTime = mTotalTime;
                boolean oldIsPausing = mIsPausing;
                SRTUIData dongleUIData = new SRTUIData(dongleDataStr);
                mType = dongleUIData.getIntValue("type");
                mCurTime = dongleUIData.getIntValue("curTime");
                mTotalTime = dongleUIData.getIntValue("totalTime");
                mIsPausing = dongleUIData.getBooleanValue("isPausing");
                mIsPlaying = dongleUIData.getBooleanValue("isPlaying");
                // Adds one entry per report; RefreshStatusView and getPushStatus read the newest
                // entries at the tail.
                typeStack.add(mType);
                type = mType;
                RefreshStatusView();
                
                if(mIsPlaying)   
                {
                    // Any playing report cancels a pending stop task, so a stop followed by play
                    // within 15 s leaves the tip timer alone.
                    cancelStopTimer();
                
                    if(mIsPausing)
                    {
                        cancelTipTime();
                    }
                    else
                    {
                        isVideoStop = false;
                        if(isNeedStartTimer)
                        {
                            resetTipTime();
                            isNeedStartTimer = false;
                        }
                        if(mType == LIVE_TYPE)
                        {
                            // No stop recorded yet: restart only on the very first report since
                            // start, when oldType is still MAX_VALUE.
                            if(stopTime == 0)
                            {
                                if(oldType == Integer.MAX_VALUE)
                                {
                                    resetTipTime();
                                }
                            }
                            else if(System.currentTimeMillis() - stopTime > DISTANCE_TIME)
                            {
                                resetTipTime();
                            }
                            else if(stopTime >0 && !isTimeing && isUserStop)
                            {
                                resetTipTime();
                                isUserStop = false;
                            }
                        }
                        else if(mType == MOVIE_TYPE)
                        {
                           // Asks once for resource data; the reply comes back as RESOURCE_DATA
                           // and runs dataHandleResourceData.
                           if(mIsNeedQueryUrl)
                           {
                               mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_RESOURCEDATA);
                               mIsNeedQueryUrl = false;
                           }  
                           // The movie has just resumed from pause, so the timer starts again from
                           // now.
                           if(oldIsPausing && !mIsPausing)
                           {
                               resetTipTime();
                           }
                        }
                    }
                }
                else
                {
                    mIsNeedQueryUrl = true;
                    // Idle report: the 15 s stop task will clear the tip timer unless a playing
                    // report arrives first and cancels it.
                    if(mType == -1)
                    {
                        resetStopTimer();
                        // End-of-video check: if the previous total was 3,600,000 and this
                        // report's curTime is 3,600,000, the video counts as finished, and the
                        // expired timer is then suppressed.
                        if(mCurTime >= oldTotalTime && oldTotalTime >0)
                        {
                            stopTime = System.currentTimeMillis();
                            isVideoStop = true;
                            Log.e("TSS","isVideoStop:"+isVideoStop);
                        }
                    }
                }
            }
        }

        // On a new, non-empty url this loads the category list on a worker thread, re-arms
        // auto-next, asks for play data and starts the tip timer if none is running. A repeat of
        // the same url is ignored.
        private void dataHandleResourceData(Bundle data) {
            Log.i(TAG+".dataHandle.RESOURCE_DATA", ",data:"+data); 
            String resourceDataStr = data.getString("resourceData");
            if (!TextUtils.isEmpty(resourceDataStr)) {
                SRTUIData resourceUIData = new SRTUIData(resourceDataStr);
                String url = resourceUIData.getStringValue("resourceUrl");
                Log.i(TAG+".dataHandle.RESOURCE_DATA", "mCurrentUrl:"+mCurrentUrl+" resourceUrl:"+url); 
                
                if (!TextUtils.isEmpty(url) && !url.equals(mCurrentUrl)) {
                    mCurrentUrl = url;
                    isNextVideoPushed = true;
                    new GetCategoryListThread(mCurrentUrl).start();
                    mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
                    if(mIsPlaying && !mIsPausing && !isTipTimerStart)
                    {
                        resetTipTime();
                    }
                }
                
            }
        }
        
    };
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (CANCEL_TIP_TIMER_ACTION.equals(intent.getAction())) {
                cancelTipTime();
                isUserStop = true;
                isChooseContinue = false;
                // An empty CURRENT_URL_KEY fails the non-empty checks in resetTipTime, nextVideo
                // and the tip task, so none of them acts until a url is stored again.
                mSp.edit().putString("CURRENT_URL_KEY", "").commit();
            } else if (START_TIP_TIMER_ACTION.equals(intent.getAction())) {
                resetTipTime();
            }
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
    /**
     * 将毫秒转换为分钟
     * @param time 毫秒
     * @return 分钟数
     */
    public String getTimeStr(long time)
    {
        // Integer division truncates: 1,800,000 ms gives "30", and 90,000 ms gives "1".
        return ""+time/1000/60;
    }
    
    int epi = 0;
    
    /**
     * One-shot latch: nextVideo sends CMD_NEXT once, and it is re-armed only when RESOURCE_DATA
     * brings a new url.
     */
    boolean isNextVideoPushed = true;
    
    /**
     * Fires auto-next only in self-push mode and only when the stored url is the one now playing.
     */
    public void nextVideo()
    {
        if(bSelfPush)
        {
            String currentUrl = mSp.getString("CURRENT_URL_KEY", StringUtils.DEFAULT_CURRENT_URL);
            Log.i(TAG+".nextVideo", "currentUrl"+currentUrl+",mCurrentUrl:"+mCurrentUrl);
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(mCurrentUrl)) {
                Log.i(TAG+".nextVideo","nextVideo cVideoinfo:"+cVideoinfo);
                if(isNextVideoPushed)
                {
                    handler.sendEmptyMessage(CMD_NEXT);
                    isNextVideoPushed = false;
                }
            }
        }
    }

    /**
     * Copy of mType that RefreshStatusView reads.
     */
    private int type = NONE_TYPE;

    List typeStack = new ArrayList();

    /**
     * Sets how often CMD_CHECK_STATUS runs: 1 s for movies, 10 s for live and other types, and 5 s
     * for idle, dropping to 100 ms once three idle reports come in a row. Removing messages first
     * keeps only one check pending, and nothing is scheduled while the dongle is disconnected.
     */
    final void RefreshStatusView() {
        Log.e("DongleMonitor", "C type=" + type);
        if (mTVAdaptation.isConnected()) {
            if (type == LIVE_TYPE) {
                handler.removeMessages(CMD_CHECK_STATUS);
                handler.sendEmptyMessageDelayed(CMD_CHECK_STATUS, 10000);
            } else if (type == NONE_TYPE) {
                int ss = typeStack.size();
                if (ss >= 3 && ((Integer)typeStack.get(ss-1)) == NONE_TYPE
                        && ((Integer)typeStack.get(ss-2)) == NONE_TYPE
                        && ((Integer)typeStack.get(ss-3)) == NONE_TYPE) {
                    handler.removeMessages(CMD_CHECK_STATUS);
                    handler.sendEmptyMessageDelayed(CMD_CHECK_STATUS, 100);
                    return ;
                }
                handler.removeMessages(CMD_CHECK_STATUS);
                handler.sendEmptyMessageDelayed(CMD_CHECK_STATUS, 5000);
            } else if (type == MOVIE_TYPE) {
                handler.removeMessages(CMD_CHECK_STATUS);
                handler.sendEmptyMessageDelayed(CMD_CHECK_STATUS, 1000);
            } else {
                handler.removeMessages(CMD_CHECK_STATUS);
                handler.sendEmptyMessageDelayed(CMD_CHECK_STATUS, 10000);
            }

        }
    }

    private VideoSimpleInfoItem currentitem = null;
    
    private VideoDetailInfo cVideoinfo = null;
    
    
    /**
     * Maps an episode index to an episode number: with episodes {1,2,3,5}, pos 3 gives 5, and pos
     * 4 is out of range and gives 0. A null episodes array gives 1.
     */
    private int getEpisode(int pos) {
        Log.e("TSS", "CmVideoDetailInfo:" + mVideoDetailInfo);
        Log.e("TSS", "CmVideoDetailInfo.episodes:" + mVideoDetailInfo.episodes);
        Log.e("TSS", "C pos:" + pos);
        int ep = 0;

        if (mVideoDetailInfo.episodes == null) {
            ep = 1;
        } else {
            Log.e("TSS", " mVideoDetailInfo.episodes.length:" + mVideoDetailInfo.episodes.length);

            if (mVideoDetailInfo != null && mVideoDetailInfo.episodes != null && pos >= 0
                    && mVideoDetailInfo.episodes.length > pos) {
                ep = mVideoDetailInfo.episodes[pos];
            }
        }

        return ep;
    }

    /**
     * Returns 0 for any vid; next() uses it when moving to another list item.
     */
    private int getEpisode(String vid) {
        
        return 0;
    }

    /**
     * Matches the newest typeStack entries, read oldest to newest, and the first match wins.
     * -1,-1,-1 gives 1; 0,-1,4,0 with zero to two more 0s gives 2; -1,4,0 gives 0. Anything else,
     * including fewer than two entries, gives -1. NextHandler acts only on 1.
     */
    final int getPushStatus() {
        int ss = typeStack.size();
        if (ss >= 2) {
            if (ss >= 3 && ((Integer)typeStack.get(ss-1)) == NONE_TYPE
                    && ((Integer)typeStack.get(ss-2)) == NONE_TYPE
                    && ((Integer)typeStack.get(ss-3)) == NONE_TYPE) {
                return 1;
            }
            if (ss >= 4 && ((Integer)typeStack.get(ss-1)) == 0
                    && ((Integer)typeStack.get(ss-2)) == 4
                    && ((Integer)typeStack.get(ss-3)) == -1
                    && ((Integer)typeStack.get(ss-4)) == 0) {
              return 2;
            }
            if (ss >= 5 && ((Integer)typeStack.get(ss-1)) == 0
                    && ((Integer)typeStack.get(ss-2)) == 0
                    && ((Integer)typeStack.get(ss-3)) == 4
                    && ((Integer)typeStack.get(ss-4)) == -1
                    && ((Integer)typeStack.get(ss-5)) == 0) {
              return 2;
            }
            if (ss >= 6 && ((Integer)typeStack.get(ss-1)) == 0
                    && ((Integer)typeStack.get(ss-2)) == 0
                    && ((Integer)typeStack.get(ss-3)) == 0
                    && ((Integer)typeStack.get(ss-4)) == 4
                    && ((Integer)typeStack.get(ss-5)) == -1
                    && ((Integer)typeStack.get(ss-6)) == 0) {
                return 2;
            }
            if (ss >= 3 && ((Integer)typeStack.get(ss-1)) == 0
                    && ((Integer)typeStack.get(ss-2)) == 4
                    && ((Integer)typeStack.get(ss-3)) == -1) {
                return 0;
            }
            
        }
        return NONE_TYPE;
    }

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

            MainServiceHandlerFilter filter = new MainServiceHandlerFilter();

            mTVAdaptation = ((MainServiceBinder)binder).getTVOperation();

            filter.addCommand(HandlerCommand.RESOURCE_DATA);
            filter.addCommand(HandlerCommand.DONGLE_DATA);
            filter.addCommand(HandlerCommand.DONGLE_CURTIME);
            
            mTVAdaptation.registerMainServiceHandler(mDeHandler, filter);
            mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
        }
    };

    
    /**
     * Posts vid, url and episode to the detail endpoint. On success it stores the parsed
     * VideoDetailInfo, resets the url index, takes mCurrentEpisode from the response and, if
     * bPush, pushes the first url. Each failure (unparsable body, no urls, empty first url, HTTP
     * failure) schedules CMD_NEXT after 100 ms, so next() moves on.
     */
    final void play(String url, String vid, String episode, boolean bGolden, final boolean bPush) {
        ApiParams params = new ApiParams();
        params.with("vid", vid);
        params.with("url", url);
        params.with("episode", episode);
        Log.e("TSS", "C vid:"+vid+" episode:"+episode+" url:"+url);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // When play was called from GetCategoryListThread, loopj delivers this callback on
                // that thread's looper; quitting it lets the worker thread end. On the main thread
                // this does nothing.
                quitWorkerLooper();
                String jsonString = new String(responseBody);

                Log.d("TSS", "C Content:" + jsonString);
                VideoDetailInfo videoinfo = VideoDetailInfoRetriever.getVideoDetailInfo(jsonString);
                if (videoinfo == null) {
                    Log.e(TAG, "ERROR JSON STRING:" + jsonString);
                    handler.removeMessages(CMD_NEXT);
                    handler.sendEmptyMessageDelayed(CMD_NEXT, 100);
                } else {
                    Log.d("TSS", "C EP:" + videoinfo.episode);


                    mVideoDetailInfo = videoinfo;
                    mVideoDetailInfo.currentUrlIdx = 0;

                    mCurrentEpisode = videoinfo.episode;

                    // True for a null list or an empty one; with currentUrlIdx at 0, the size
                    // check on the second line is then also true.
                    if (mVideoDetailInfo.videoUrls == null
                            || (mVideoDetailInfo.videoUrls.size() <= 0 && mVideoDetailInfo.videoUrls
                                    .size() <= mVideoDetailInfo.currentUrlIdx)) {
                        Log.d("TSS", "C EP ahrh");
                        handler.removeMessages(CMD_NEXT);
                        handler.sendEmptyMessageDelayed(CMD_NEXT,
                                100);
                    } else {
                        Log.d("TSS", "C EP 1");
                        String tmp = mVideoDetailInfo.videoUrls
                                .get(mVideoDetailInfo.currentUrlIdx).videoWebUrl;
                        Log.d("TSS", "tmp:" + tmp + " bPush:" + bPush);

                        if (TextUtils.isEmpty(tmp)) {
                            handler.removeMessages(CMD_NEXT);
                            handler
                                        .sendEmptyMessageDelayed(CMD_NEXT,
                                                100);
                        } else {
                            if (bPush) {


                                Log.e("TSS", "C currentVideoItem.url:"+mCurrentUrl);
                                // Pushes the url to the dongle, naming the device by the "devSN"
                                // preference or its fallback, then asks for play data so the next
                                // report shows the new media.
                                mTVAdaptation
                                        .skyPushMedia(String.valueOf(1), 4, "", tmp, getSharedPreferences(("SP"), MODE_PRIVATE).getString("devSN", "historyUser"));
                                mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                quitWorkerLooper();
                Log.d("TSS", "onFailure :" + error.getMessage());
                // Sends the failure message to the server-side alarm log under this module's name.
                mAlarmUploadMsgToServer.doPushMsg(ContinuePlayServices.this, MODULE, "ERROR",error.getMessage());
                handler.removeMessages(CMD_NEXT);
                handler.sendEmptyMessageDelayed(CMD_NEXT, 100);

            }

        };
        
        ApiUtils.post(ServerAddressConstants.getQQLZVideoDetail(), params, responseHandler);
    }
    
    /**
     * Latest category list; next() moves its cur_order index through it.
     */
    CategoryList videoListData = new CategoryList();

    
    /**
     * Worker thread with its own Looper, so that play's async reply is delivered here. Looper.loop
     * keeps the thread running until quitWorkerLooper; on the error paths quit comes before loop,
     * so loop returns at once.
     */
    class GetCategoryListThread extends Thread
    {
        private String mResourceUrl;
        
        public GetCategoryListThread(String resourceUrl)
        {
            mResourceUrl = resourceUrl;
        }

        @Override
        public void run() {
            Looper.prepare();
            CategoryList listData = ServerRequestUtil.getCategoryList("",mResourceUrl);
            if(listData != null && listData.list != null && listData.list.size() > 0)
            {
                try
                {
                    // A cur_order outside the list throws here and goes to the catch, which
                    // publishes the list without an item.
                    VideoSimpleInfoItem item = listData.list.get(listData.cur_order);
                    publish(listData, item);
                    // bPush is false, so this only loads episode details for the new url and
                    // pushes nothing.
                    play(mResourceUrl, "", "0", false, false);
                }
                catch(Exception e)
                {
                    Log.e(TAG, "Exception:"+e.getMessage());
                    publish(listData, null);
                    quitWorkerLooper();
                }
            }
            else
            {
                Log.e(TAG, "videoListData is null");
                publish(listData, null);
                quitWorkerLooper();
            }
            Looper.loop();
        }

        /**
         * Hands results to the main thread through handler, so videoListData and currentVideoItem
         * are written on the same thread where next() reads them.
         */
        private void publish(final CategoryList listData, final VideoSimpleInfoItem item)
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoListData = listData;
                    // With no item, the previous currentVideoItem is kept.
                    if (item != null) {
                        currentVideoItem = item;
                    }
                }
            });
        }
        
        
        
    }
    
    
    /**
     * Index into the current video's episodes; play sets it from the response and next()
     * increments it.
     */
    int mCurrentEpisode = 0;
    /**
     * Non-null defaults let next() and onPlayError read these fields before any fetch has
     * finished.
     */
    VideoDetailInfo mVideoDetailInfo = new VideoDetailInfo();
    VideoSimpleInfoItem currentVideoItem = new VideoSimpleInfoItem();
    AlarmUploadMsgToServer mAlarmUploadMsgToServer = new AlarmUploadMsgToServer();
    String MODULE = "ContinuePlayeService";

    private static final int CMD_CHECK_STATUS = 1000271;
    private static final int CMD_NEXT = 1000269;

    /**
     * Built when the service is created, so it runs on the main looper. Messages do nothing unless
     * bSelfPush is set; a status of 1 (three idle reports) schedules CMD_NEXT, and other statuses
     * are ignored.
     */
    public class NextHandler extends Handler {
        public NextHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            
           if(bSelfPush) 
           {
               Log.e("TSS", "handleMessage:"+msg.what);

                switch (msg.what) {
                    case CMD_CHECK_STATUS:
                        switch (getPushStatus()) {
                            case 1:
                                handler.removeMessages(CMD_NEXT);
                                handler.sendEmptyMessageDelayed(CMD_NEXT, 100);
                                break;
                        }
                        break;
                    case CMD_NEXT:
                        next();
                        break;
                }
                super.handleMessage(msg);
           } 
        }
    }

    NextHandler handler = new NextHandler();
    
    /**
     * Moves on one episode, or wraps to the next list item. With totalepisode 10, mCurrentEpisode
     * going from 9 to 10 leaves the episode range, so with a list of 3 cur_order goes 2 → 3 → 0
     * and that item plays. An empty list retries every 100 ms.
     */
    public void next()
    {
        Log.i("TSS", "C next videoListData:"+videoListData);
        mCurrentEpisode++;
        if (mCurrentEpisode >= 0 && mCurrentEpisode < mVideoDetailInfo.totalepisode) {
            Log.i("TSS", "C next mVideoDetailInfo.episode:"+mCurrentEpisode+" mVideoDetailInfo.totalepisode:"+mVideoDetailInfo.totalepisode);
            // Passes the episode number mapped by getEpisode, not the raw index, and pushes the
            // result.
            play(currentVideoItem.url, currentVideoItem.vid, String.valueOf(getEpisode(mCurrentEpisode)), currentVideoItem.golden, true);
        } else {
            Log.i("TSS", "C next ");
            if (videoListData == null || videoListData.list.size() <= 0) {
                handler.removeMessages(CMD_NEXT);
                handler.sendEmptyMessageDelayed(CMD_NEXT, 100);
            } else {
                videoListData.cur_order++;
                if (videoListData.cur_order > videoListData.list.size() - 1) {
                    videoListData.cur_order = 0;
                }
                currentVideoItem = videoListData.list.get(videoListData.cur_order);
                play(currentVideoItem.url, currentVideoItem.vid,String.valueOf(getEpisode(currentVideoItem.vid)), currentVideoItem.golden, true);

            }
        }
    }
    
    /**
     * 
     * 启动定时
     */
    public synchronized void resetTipTime(){
        SharedPreferences.Editor editor = mSp.edit();
        editor.putLong(KEY_LAST_TIME, System.currentTimeMillis());
        editor.commit();
        
        final long configTime = mSp.getLong("config_time", 1800 * 1000);
        cancelTipTime();
        Log.i(TAG+".resetTipTime", "resetTipTime!! ...configTime:"+configTime);
        //设置需要启动的任务
        mTipTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; it clears both flags first so a later resetTipTime
                // starts clean.
                isTipTimerStart = false;
                isTimeing = false;
                String currentUrl = mSp.getString("CURRENT_URL_KEY", StringUtils.DEFAULT_CURRENT_URL);
                Log.i(TAG+".resetTipTime.TimerTask", "currentUrl"+currentUrl+",mCurrentUrl:"+mCurrentUrl+",isChooseContinue:"+isChooseContinue+",isVideoStop:"+isVideoStop);
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(mCurrentUrl) && !isChooseContinue  && !isVideoStop) {
                    Log.i(TAG+".resetTipTime.TimerTask","time is over!!" );
                    //到时暂停视频播放
                    if(!mIsPausing)
                        mTVAdaptation.sendOperation(CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
                    
                    // A wake lock held for a moment turns the screen on, since
                    // ACQUIRE_CAUSES_WAKEUP is set, before the dialog shows.
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                    mWakeLock.acquire();  
                    mWakeLock.release();
                    //弹出对话框
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() { 
                            AlertDialog.Builder builder = new AlertDialog.Builder(ContinuePlayServices.this);
                            builder.setMessage(getString(R.string.tip_continue_play,getTimeStr(configTime)));
                            // "Exit" stops the player, marks a user stop (used by the live branch)
                            // and closes the monitor.
                            builder.setPositiveButton(R.string.exit,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mTVAdaptation.sendOperation(CommandEnum.UI_COMMAND_PLAYER_STOP);
                                    dialog.dismiss();   
                                    isUserStop = true;
                                    SysApplication.getInstance().exitDongleMonitor();
                                }
                            });
                            // "Continue" stops later expiries from pausing or showing the dialog,
                            // and resumes playback with the same toggle if the player is paused.
                            builder.setNegativeButton(R.string.continue_play, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isChooseContinue = true;
                                    if(mIsPausing)
                                        mTVAdaptation.sendOperation(CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            // A Service has no activity window, so the dialog uses the
                            // system-alert window type, which Android allows only with overlay
                            // permission.
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            dialog.show();
                        }
                    });
                }
            }
        };
        isTimeing = true;
        String currentUrl = mSp.getString("CURRENT_URL_KEY", StringUtils.DEFAULT_CURRENT_URL);
        Log.i(TAG+".resetTipTime", "currentUrl"+currentUrl+",mCurrentUrl:"+mCurrentUrl);
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(mCurrentUrl) && configTime > 0) {
            Log.i(TAG+".resetTipTime", "startTipTimer" );
            mTimer.schedule(mTipTimerTask,  configTime);
            isTipTimerStart = true;
        }
    }
    
    /**
     * Arms a 15 s task. If no playing report cancels it, it cancels the tip timer, asks for a
     * restart on the next play and drops the continue choice, all under the same lock as the
     * synchronized methods.
     */
    public void resetStopTimer()
    {
        cancelStopTimer();
        mStopTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ContinuePlayServices.this) {
                    cancelTipTime();
                    isNeedStartTimer = true;
                    isChooseContinue = false;
                }
            }
        };
        mTimer.schedule(mStopTimerTask,  15000);
    }
    
    public void cancelStopTimer()
    {
        // purge removes cancelled tasks from the shared Timer's queue; cancelling a task that
        // already ran or was cancelled has no effect.
        if(mStopTimerTask != null)
        {
            mStopTimerTask.cancel();
            mTimer.purge();
        }
    }
    
    

    /**
     * 取消定时
     */
    public synchronized void cancelTipTime(){
        // The flags are reset only when a tip task has been created.
        if(mTipTimerTask != null){
            Log.i(TAG+".cancelTipTime", "cancelTipTime!!");
            mTipTimerTask.cancel();
            mTimer.purge();
            isTimeing = false;
            isTipTimerStart = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // mDeHandler must exist before binding, since onServiceConnected registers it.
        // isNeedStartTimer makes the first unpaused play report start the timer.
        super.onCreate();
        Log.i(TAG+".onCreate", "onCreate，this:"+this);
        mDeHandler = new DEHandler(mDeDataHandle);
        mSp = getSharedPreferences("SP", MODE_PRIVATE);
        Intent mainServiceIntent = new Intent(this, MainService.class);
        bindService(mainServiceIntent, conn, BIND_AUTO_CREATE);
        isNeedStartTimer = true;
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        unbindService(conn);
        cancelTipTime();
        cancelStopTimer();
        // Clears pending CMD_NEXT and CMD_CHECK_STATUS messages so no push happens after destroy;
        // the static Timer itself stays alive.
        handler.removeCallbacksAndMessages(null);
        Log.i(TAG+".onDestroy", "onDestroy，this:"+this);
    }

    /**
     * Quits only a looper that is not the main one, so calls made on the main thread leave it
     * running.
     */
    private void quitWorkerLooper()
    {
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }
    
    /**
     * Moves to the next alternate url, if there is one, and pushes it: with 3 urls, index 1 moves
     * to 2 and pushes, while index 2 does nothing.
     */
    public void onPlayError()
    {
        if(mVideoDetailInfo.currentUrlIdx + 1 < mVideoDetailInfo.videoUrls.size())
        {
            mVideoDetailInfo.currentUrlIdx++;
            mCurrentUrl = mVideoDetailInfo.videoUrls.get(mVideoDetailInfo.currentUrlIdx).videoWebUrl;
            mTVAdaptation.skyPushMedia(String.valueOf(1), 4, "", mCurrentUrl, getSharedPreferences(("SP"), MODE_PRIVATE).getString("devSN", "historyUser"));
        }
    }

}
