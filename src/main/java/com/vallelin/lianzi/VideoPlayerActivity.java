/*
 * Plays a video either locally in an embedded player view or, in controller mode, by sending
 * commands to a connected TV device through mTVAdaptation. The activity also hosts a discussion
 * WebView, share and comment popups, favorites and shake-to-browse. onCreate reads the intent,
 * wires the views and binds MainService, then starts GetCategoryListThread, whose play() request
 * posts title, poster, detail and video-path messages to the main handler. That handler is the hub
 * for UI, network, orientation and push events, and it forwards unknown codes to playerHandler.
 * Playback state is shared through the static CurrentPlayerMode, videoListData, currentVideoItem
 * and typeStack, and processHistory records progress on stop, back, next, previous and push.
 */
package com.vallelin.lianzi;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vallelin.Util.DensityUtil.DensityUtil;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.bean.CategoryList;
import com.vallelin.lianzi.bean.VideoSimpleInfoItem;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.receiver.ScreenListener;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.upload.HistoryUploadMsgToServer;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.NotificationBarUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.lianzi.util.VibratorUtil;
import com.vallelin.lianzi.video.cache.ImageLoadCacheUtil;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.network.NetworkEventProvider;
import com.vallelin.network.NetworkUtilImpl;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.qqlz.login.TranslateRelativeLayout;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.CommentUrlUtil;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;
import com.vallelin.web.video.parse.VideoDetailInfo;

import io.vov.vitamio.MediaPlayer;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends NewMobileActivity implements SensorEventListener,
        OrientationEvent.OrientataionListener {

    protected static final int TOAST_SHOW_DURATION = 3000;

    /**
     * Delay in milliseconds before MSG_HIDE_INFO hides the controller overlay. Each
     * MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO removes the pending hide and restarts this 10 s
     * countdown.
     */
    protected static final int INFO_SHOW_DURATION = 10000;

    private static final int CONTINOUS_ERROR_OVERTIME = 5;

    /**
     * Height in pixels of the comment panel. The layout listeners in initDebunkPopWindow rewrite
     * it whenever the panel or its input area lays out.
     */
    int debunkHeight = 0;

    private SensorManager mSensorManager;

    /**
     * Time in milliseconds of the last acceleration sample above the shake threshold. It stays 0
     * until the first strong sample, so that first sample never counts as a shake.
     */
    private long lastShakeTime;

    /**
     * Set from the isShakeModel intent extra. While false, onSensorChanged returns at once for
     * every event.
     */
    private boolean isShakeModel = false;

    /**
     * Plays the shake sound. It is created and loaded at the end of onCreate and released and
     * nulled in onDestroy.
     */
    private SoundPool soundPool;

    private int soundPoolId;

    private static final String TAG = "VideoPlayerActivity";

    public static final int PLAY_ORIENTATION_PRE = 0;

    public static final int PLAY_ORIENTATION_NEXT = 1;

    /**
     * Direction of the most recent next() or pre() call. playNextVideo reads it to queue
     * MSG_PRE_VIDEO or MSG_NEXT_VIDEO and treats any other value as next.
     */
    int mPlayOrientation = PLAY_ORIENTATION_NEXT;

    /**
     * Play-type codes. The field type holds the current one, typeStack keeps a history, and
     * RefreshStatusView, isStoped, isPausing and getPushStatus branch on them.
     */
    public static final int NONE_TYPE = -1;

    public static final int MOVIE_TYPE = 0;

    public static final int MUSIC_TYPE = MOVIE_TYPE + 1;

    public static final int PICTURE_TYPE = MUSIC_TYPE + 1;

    public static final int PPT_TYPE = PICTURE_TYPE + 1;

    public static final int LIVE_TYPE = PPT_TYPE + 1;

    int type = NONE_TYPE;

    /**
     * Codes for the main handler. Codes with no case there, such as MSG_PROGRESS,
     * MSG_SETVIDEOPATH, MSG_PLAY_COMPELTE, MSG_NEXT_VIDEO and MSG_PRE_VIDEO, reach playerHandler
     * through the default branch.
     */
    static final int MSG_PROGRESS = 100003;

    public static final int MSG_PAUSE = 100010;

    public static final int MSG_START = 100009;

    public static final int MSG_STOP = 100012;

    static final int MSG_SETVIDEOPATH = 100008;

    protected static final int MSG_HIDE_BOTTOM = 100013;

    protected static final int MSG_SHOW_BOTTOM = 100014;

    protected static final int MSG_BACK = 100015;

    protected static final int MSG_COLLECT = 100016;

    protected static final int MSG_POST = 100017;

    protected static final int MSG_MONITOR = 100018;

    protected static final int MSG_CHECKCOLLECT = 100019;

    protected static final int MSG_SETMONITOR_ICON = 100020;

    protected static final int MSG_PARSE_FAILED = 100021;

    protected static final int MSG_PROMPT_ERROR = 100001;

    public static final int MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO = 100023;

    public static final int MSG_HIDE_INFO = 100022;

    protected static final int MSG_PLAY_COMPELTE = 100024;

    public static final int MSG_NEXT_VIDEO = 1000269;

    public static final int MSG_PRE_VIDEO = 1000268;

    /**
     * The *_ACTION codes step cur_order in videoListData inside the main handler. The plain
     * MSG_NEXT_VIDEO and MSG_PRE_VIDEO codes go on to playerHandler.
     */
    public static final int MSG_NEXT_VIDEO_ACTION = 1000274;

    public static final int MSG_PRE_VIDEO_ACTION = 1000273;

    public static final int MSG_PAUSE_USER = 1000261;

    public static final int MSG_START_USER = 1000262;

    public static final int MSG_SHOW_INFO_FADEOUT = 1000263;

    public static final int MSG_PUSH_THIS_VIDEO = 1000264;

    static final int MSG_ORIENTATION_CHANGE = 1000270;

    protected static final int MSG_ENABLE_FAVORITE = 1000255;

    public static final int MSG_PUSH_STATUS_CHANGED = 1000271;

    public static final int MSG_PUSH_STATUS_DISCONNECTED = 1000272;

    /**
     * Request codes passed to startActivityForResult. onActivityResult branches on them.
     */
    public static final int CONFIG_DONGLE_REQUEST_CODE = 255;

    public static final int REGISTER_REQUEST_CODE = 254;

    /**
     * Results returned by getPushStatus.
     */
    public static final int PLAY_PUSH_STATUS_TYPE_NEWVIDEO_OK = 0;

    public static final int PLAY_PUSH_STATUS_TYPE_STOP = 1;

    public static final int PLAY_PUSH_STATUS_TYPE_ANOTHERVIDEO_PUSED_OK = 2;

    public static final int PLAY_PUSH_STATUS_TYPE_UNKNOWN = -1;

    /**
     * Prefix of share links in the discussion page. shouldOverrideUrlLoading strips it and
     * URL-decodes the remainder into desc.
     */
    public static final String SHARE_PRE_STR = "qqlzshare:";

    public static final int PLAY_MODE_CONTROLLER = 0;

    public static final int PLAY_MODE_VIDEOPLAYER = 1;

    /**
     * Static, so every instance of this activity shares it and it outlives a single launch.
     * parseIntent resets it from the playmode extra, stop_post_video switches back to the player
     * mode, and hasPushed switches to controller mode.
     */
    public static int CurrentPlayerMode = PLAY_MODE_VIDEOPLAYER;

    /**
     * Static flag copied from the goldenstick extra in parseIntent. It is also stored on
     * currentVideoItem.golden.
     */
    static boolean bGoldenStick = false;

    /**
     * img, title and desc are filled when a share link is tapped. img is then passed to the share
     * task.
     */
    String img;

    String title;

    String desc;

    /**
     * Created on first use by processHistory or CollectThread and then shared by both.
     */
    SimpleDateFormat df;

    /**
     * Reused for every history upload. processHistory overwrites each of its fields before
     * pushing.
     */
    HistoryUploadMsgToServer hums = new HistoryUploadMsgToServer();

    /**
     * URL of the current video. It starts from the url extra, is replaced by each successful
     * detail response, and is what history rows and TV pushes use.
     */
    String mCurrentUrl;

    public String mLogoUrl;

    /**
     * Raw list that must hold only Integer values, because getPushStatus casts each element.
     * MSG_NEXT_VIDEO_ACTION appends 0 and MSG_PRE_VIDEO_ACTION drops the last element.
     */
    List typeStack = new ArrayList();

    protected static final int MSG_HIDEN_3G_DIALOG = 1000257;

    protected static final int MSG_SHOW_3G_DIALOG = 1000256;

    static final int MSG_START_FROM_DIALOG = 1000258;

    static final int MSG_STOP_FROM_DIALOG = 1000259;

    public static final int MSG_STOP_USER = 1000260;

    /**
     * Built in onCreate around myDEDataHandle.
     */
    DEHandler mDEHandler;

    ProgressBar mLoadingProgress;

    private ProgressBar qqlz_video_pb;

    ImageView stop_post_video;

    DiscreteSeekBar discrete2;

    private ProgressBar mPb = null;

    private String urlFlag = "";

    private boolean canPost = false;

    private String typeFlag = "";

    private String mVideoToken = null;

    private String imageUrl = "";

    private int mSdkInt = 0;

    private ImageView mBtnBack = null;

    ImageView mBtnPush = null;

    ImageView mBtnFavorite = null;

    private RelativeLayout mLOBack = null;

    private RelativeLayout mLOPush = null;

    private RelativeLayout mLOFavorite = null;

    private ImageView imageView_play = null;

    private ImageView imageView_next = null;

    private ImageView imageView_pre = null;

    private RelativeLayout layout_play = null;

    private RelativeLayout layout_next = null;

    private RelativeLayout layout_pre = null;

    private RelativeLayout web_bottom = null;

    private TextView qqlz_mediacontroller_time_current = null;

    private TextView separator = null;

    private TextView qqlz_mediacontroller_time_total = null;

    /**
     * vids of collected videos. getCollectList fills it from the collect table, and CollectThread
     * adds and removes entries from its worker thread.
     */
    List mCollectList = null;

    /**
     * Toggles the favorite state of the current episode. A user who is not logged in only gets a
     * toast. A new CollectThread starts only when none is running. mIsCollect flips before the
     * thread starts, so the button redraws at once. Type 1 removes the row and type 0 adds it. The
     * episode sent is the number from episodes[] at the current index, not the index itself.
     */
    public void collectOrUncollect(View view) {
        if (!UserInfo.getCurUser().isLogined()) {
            ToastUtil.showToast(this, this.getString(R.string.not_login), 0);
            return;
        }
        final String fileTitle = getTitle(mTitle, mVideoDetailInfo.episode);

        // While a collect thread is still running, the tap starts nothing. changeCollectState
        // below just redraws the unchanged state.
        if (mCollectThread == null || !mCollectThread.isRunning()) {
            // true here means the video is collected, so this branch removes it. If the server
            // removal fails, CollectThread re-inserts the row and sets the flag back to true.
            if (mIsCollect) {
                mIsCollect = false;

                mCollectThread = new CollectThread(this,
                        1, currentVideoItem.url,
                        currentVideoItem.vid, String.valueOf(getEpisode()),
                        fileTitle, "", mLogoUrl, getContentResolver(),
                        pushHandler);

                mCollectThread.start();

            } else {
                mIsCollect = true;
                mCollectThread = new CollectThread(this,
                        0, currentVideoItem.url,
                        currentVideoItem.vid, String.valueOf(getEpisode()),
                        fileTitle, "", mLogoUrl, getContentResolver(),
                        pushHandler);
                mCollectThread.start();
                Log.i(TAG, "titile:" + fileTitle);
                ToastUtil.showToast(this, "收藏成功", 0);
            }
        }
        changeCollectState(view, mIsCollect);
    }

    /**
     * Schedules the next MSG_PUSH_STATUS_CHANGED poll. On disconnect, both pending status messages
     * are dropped and MSG_PUSH_STATUS_DISCONNECTED fires after 2 s. Otherwise a poll is queued
     * only while the TV is connected, with a delay chosen by type: 1 s for MOVIE_TYPE, 5 s for
     * NONE_TYPE, and 10 s for LIVE_TYPE or any other type. The pending message is removed first,
     * so at most one poll is ever queued.
     */
    @SuppressLint("NewApi")
    final void RefreshStatusView(boolean bDisconnectedThisTime) {
        if (bDisconnectedThisTime) {
            handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
            handler.removeMessages(MSG_PUSH_STATUS_DISCONNECTED);
            handler.sendEmptyMessageDelayed(MSG_PUSH_STATUS_DISCONNECTED,
                    2000);
        } else {
            com.vallelin.utils.Log.e("DongleMonitor", "type=" + type);

            if (mTVAdaptation.isConnected()) {
                if (type == LIVE_TYPE) {
                    handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
                    handler.sendEmptyMessageDelayed(
                            MSG_PUSH_STATUS_CHANGED, 10000);
                } else if (type == NONE_TYPE) {
                    handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
                    handler.sendEmptyMessageDelayed(
                            MSG_PUSH_STATUS_CHANGED, 5000);
                } else if (type == MOVIE_TYPE) {
                    handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
                    handler.sendEmptyMessageDelayed(
                            MSG_PUSH_STATUS_CHANGED, 1000);
                } else {
                    handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
                    handler.sendEmptyMessageDelayed(
                            MSG_PUSH_STATUS_CHANGED, 10000);
                }
            }
        }
    }

    FrameLayout mll = null;

    String mTitle;

    String url;

    QQLZVideoView mVV = null;

    private String mVideoUrl = null;

    /**
     * Episode index from the last detail response. next() and pre() compare it to decide whether
     * to stay on the same video.
     */
    int mCurrentEpisode = 0;

    private RelativeLayout mRlMainView = null;

    QQLZMediaControllerWithPopProgressBar mMC = null;

    /**
     * Any touch on the main video area shows the controller overlay. Returning false leaves the
     * touch unconsumed, so the view's own handling still runs.
     */
    private void initChildrenView() {
        mRlMainView = (RelativeLayout) findViewByChildId(R.id.rl_main_view);
        mRlMainView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.sendEmptyMessage(MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
                return false;
            }
        });
    }

    /**
     * Creates the media controller bound to mInfoLayout and the main handler, then installs the
     * player listeners. It must run after onCreate has found mInfoLayout, because both setView and
     * the poster lookup read it.
     */
    private void initVideoView() {
        mMC = new QQLZMediaControllerWithPopProgressBar(this);
        mMC.setView(this.mInfoLayout);
        mMC.setCallBack(handler);
        mVideoPoster = (ImageView) mInfoLayout
                .findViewById(R.id.video_layout_imageview_poster);
        mVV = (QQLZVideoView) findViewByChildId(R.id.videoview);
        mVV.setOnTouchListener(new VideoPlayerActivityVideoTouchListener(this));

        if (!isControllerMode()) {
        }

        mVV.setMediaController(mMC);
        mVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                com.vallelin.utils.Log.e("TSS", "mVV onPrepared");
                // Prepare callbacks that do not follow a new video path are ignored. Only a fresh
                // path hides the result banner and resets the speed.
                if (!bStartANewVideoPath) {
                    return;
                }
                popResultView.setVisibility(View.GONE);

                // Restores normal speed and syncs the controller's play button with the actual
                // player state.
                mp.setPlaybackSpeed(1.0f);
                mMC.setPlaying(isPlaying());
            }
        });

        mVV.setOnBufferingUpdateListener(onBufferingUpdateListener);

        mVV.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning false reports the error to the player as unhandled.
                return false;
            }
        });
        mVV.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // In controller mode the TV plays the media, so local completion does nothing.
                // Otherwise MSG_PLAY_COMPELTE goes through the default branch to playerHandler.
                if (CurrentPlayerMode != PLAY_MODE_CONTROLLER) {
                    handler.sendEmptyMessage(MSG_PLAY_COMPELTE);
                }
            }
        });

        mVV.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // The seek flag is cleared only in controller mode. In local mode it keeps
                // whatever value it had.
                if (isControllerMode() && isSeekSetting) {
                    isSeekSetting = false;
                }
            }
        });
    }

    public static boolean isGoldenMode() {
        return bGoldenStick;
    }

    public static boolean isControllerMode() {
        return CurrentPlayerMode == PLAY_MODE_CONTROLLER;
    }

    /**
     * Toggles the buffering spinner. Below 100 percent it shows. At 100 it hides and the overlay
     * fades out through MSG_SHOW_INFO_FADEOUT. For example, 42 shows the spinner and 100 hides it
     * and starts the fade.
     */
    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        /**
         * 网络流媒体的缓冲监听事件
         *
         * @param percent 缓冲的百分比
         */

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (percent < 100) {
                com.vallelin.utils.Log.e("TSS", "mBufferProBarLayout.setVisibility(View.VISIBLE)");
                mBufferProBarLayout.setVisibility(View.VISIBLE);
            } else {
                com.vallelin.utils.Log.e("TSS", "mBufferProBarLayout.setVisibility(View.GONE)");
                mBufferProBarLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_SHOW_INFO_FADEOUT);
            }
        }
    };

    private RelativeLayout mInfoLayout = null;

    private RelativeLayout layout_main_mediacontroller = null;

    LinearLayout mBufferProBarLayout = null;

    private RelativeLayout mFullScreenLayout = null;

    private ImageView full_screen_video_button = null;

    private RelativeLayout layout_lang = null;

    private TextView textview_lang = null;

    private RelativeLayout layout_clarity = null;

    private TextView textview_clarity = null;

    private ScreenListener mScreenListener = null;

    WebView mDiscussWV = null;

    private ImageView mVideoPoster = null;

    RelativeLayout rootview = null;

    private OrientationEvent mOrientationEvent = null;

    AudioManager mAM = null;

    CategoryList videoListData = new CategoryList();

    /**
     * On disconnect only the screen listener is unregistered. On connect the binder goes to a new
     * VideoPlayerActivityServiceConnection built around this activity.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            com.vallelin.utils.Log.e(TAG, "onServiceDisconnected called()");
            if (mScreenListener != null) {
                mScreenListener.unregisterListener();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder arg1) {
            com.vallelin.utils.Log.e(TAG, "onServiceConnected called()");
            new VideoPlayerActivityServiceConnection(VideoPlayerActivity.this).onServiceConnected(name, arg1);
        }

    };

    /**
     * Screen size in pixels, first taken from the display metrics and then replaced in onCreate by
     * DensityUtil's real-screen size. adjustLayout16R10 derives the portrait player height from
     * the width.
     */
    int rootviewWidth = 0;

    int rootviewHeight = 0;

    static final int MSG_SHOW_DETAILINFO = 1000265;

    static final int MSG_SHOW_TITLE = 1000266;

    static final int MSG_SHOW_POSTER = 1000267;

    TextView m_tv_title = null;

    private RelativeLayout layout_title = null;

    private static final int RUN_PROGRESS = 0;

    int statusBarHeight = 0;

    /**
     * On RUN_PROGRESS it advances mPb by one, wraps from 100 back to 0, and reposts itself every
     * 200 ms. Once started it keeps cycling until its messages are removed. One lap of 101 steps
     * takes about 20 s.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case RUN_PROGRESS:
                    int progress = mPb.getProgress();
                    if (progress >= 100) {
                        progress = 0;
                    } else {
                        progress++;
                    }
                    mPb.setProgress(progress);
                    this.sendEmptyMessageDelayed(RUN_PROGRESS, 200);
                    break;
            }
        }

    };

    /**
     * Replaced as a whole by each successful detail response in play(). Title, poster, episodes
     * and the favorite flag are all read from it.
     */
    VideoDetailInfo mVideoDetailInfo = new VideoDetailInfo();

    private String vid = "";

    /**
     * Episode passed to GetCategoryListThread as text. parseIntent sets it from the episode extra,
     * and onCreate swaps "0" for the episode stored in history.
     */
    private String realEpisode = "0";

    int currentVolume = 0;

    /**
     * Playback position in controller mode, used by getCurPos and by MSG_START_FROM_DIALOG to
     * restore the seek bar.
     */
    int currentprogress = 0;

    int currentprogress_for_player_recoder = 0;

    /**
     * Position taken in onPause and sought back to in onStart in local mode.
     */
    private long beforestoppos = 0;

    /**
     * Duration returned by getDuration in controller mode.
     */
    int mediaDuration = 0;

    /**
     * isPlaying and isPausing describe TV playback in controller mode. In local mode the player
     * view is asked directly instead.
     */
    boolean isPlaying = false;

    boolean isPausing = false;

    boolean isMute = false;

    boolean isSeekSetting = false;

    final void setMuteView() {
    }

    VolumeThread volumeThread = null;

    int seekCount = 0;

    int sourceCount = 0;

    String sourceList = "";

    String currentSource = "";

    private boolean mIsNeedQueryUrl = true;

    private boolean bCheckedDongle = false;

    private Object lockObject = new Object();

    private boolean bIgnoreOrientationOnce = false;

    /**
     * Alpha for the disabled favorite icon on setAlpha's 0 to 255 scale. enableFavorite restores
     * 255.
     */
    private int favoriteBtnCanntUsageAlpha = 100;

    PopupWindow shareWindow;

    PopupWindow debunkPopWindow;

    EditText setting_debunk_text;

    Button setting_send;

    View popResultView;

    private TextView popuResultTextView;

    private ImageView popuResultImageView;

    private boolean bShown = false;

    RelativeLayout setting_input;

    /**
     * true when the current video counts as collected. CheckCollect, collectOrUncollect and
     * CollectThread's failure path set it.
     */
    private boolean mIsCollect = true;

    private CollectThread mCollectThread = null;

    int ORI_LAST = 9;

    /**
     * Guards postVideo against repeat taps. It is released 1 s after a push unless KEY_STOP_PUSH
     * is set, or when the dongle setup activity returns.
     */
    boolean isPostClick = false;

    /**
     * When false, MSG_START_USER refuses to start local playback on roaming data without wifi.
     */
    boolean mbContinueToPlayUnder3G = false;

    /**
     * Ignores the connected argument and reads the current state from mNetworkUtilImpl. It posts
     * code 10333 with a Boolean obj, so the reaction runs on the main handler's thread.
     */
    private NetworkEventProvider.Listener mNUIListener = new NetworkEventProvider.Listener() {
        @Override
        public void onNetworkChange(boolean connected) {
            Message message = Message.obtain();
            message.what = 10333;
            message.obj = mNetworkUtilImpl.isConnected();
            handler.sendMessage(message);

        }
    };

    NetworkUtilImpl mNetworkUtilImpl;

    boolean mbStopJumpToWebActivity = false;

    /**
     * Item now playing. List navigation, next(), pre() and GetCategoryListThread replace it, and
     * play()'s success handler updates its url.
     */
    VideoSimpleInfoItem currentVideoItem = new VideoSimpleInfoItem();

    /**
     * Single-flight guard for send(). It is set before any check, and only the response callbacks
     * clear it.
     */
    boolean bSending = false;

    /**
     * Comment target from the last showDebunkPopWindow call. The send button posts to it.
     */
    CommentUrlUtil cuu = null;

    boolean bStartANewVideoPath = false;

    /**
     * Tracks whether the window is in full-screen mode. setFullScreen and quitFullScreen keep it
     * in step with the window flags.
     */
    private boolean bFullScreen = false;

    /**
     * Control widths and text sizes for the two layouts. onCreate sets 50 dp and size 20 for full
     * screen, and 30 dp and size 16 for the portrait 16:9 layout.
     */
    private int fullscreen_layout_width = 0;

    private int fullscreen_textsize = 0;

    private int mini_layout_width = 0;

    private int mini_textsize = 0;

    int continousErrorTimes = 0;

    boolean isCanStop = false;

    /**
     * Receives data for mDEHandler, which onCreate constructs with it.
     */
    private DEHandler.DEDataHandle myDEDataHandle = new VideoPlayerActivityDEDataHandle(this);

    /**
     * Finds the push result banner views. pushSucceed, pushFail, pushFailUrlNull and hasPushed
     * fill them.
     */
    private void initPopupWindow() {
        popResultView = findViewById(R.id.pop_result);
        popuResultTextView = (TextView) findViewById(R.id.popu_activity_result);
        popuResultImageView = (ImageView) findViewById(R.id.popu_activity_result_image);
    }

    /**
     * Requests resource data from the TV, but only while it is connected.
     */
    final void initServiceData() {
        if (mTVAdaptation.isConnected()) {
            mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_RESOURCEDATA);
        }
    }

    private PushHandler pushHandler;

    /**
     * Waits 500 ms so the comment popup can show and take focus, then toggles the soft keyboard.
     * The task runs on the Timer's own background thread.
     */
    final void showSoftIME() {
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Hides the keyboard through the decor view's window token, and skips when the decor view does
     * not exist yet. Even with a zero delay it runs on a Timer thread, after this call returns.
     */
    final void hidenSoftIME() {
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 0);
    }

    /**
     * Shows the add icon and re-enables the favorite button.
     */
    private void canCollect(View view) {
        enableFavorite();
        ImageView imageView = (ImageView) view;

        imageView.setImageResource(R.drawable.footbar_icon_addcollect);
    }

    /**
     * Shows the cancel icon and re-enables the favorite button.
     */
    private void cannotCollect(View view) {
        enableFavorite();

        ImageView imageView = (ImageView) view;

        imageView.setImageResource(R.drawable.footbar_icon_addcollect_cancel);
    }

    /**
     * Either view can still be null if this runs before initFunctionBar has found them, so each
     * one is checked.
     */
    private void disableFavorite() {
        if (mLOFavorite != null) {
            mLOFavorite.setEnabled(false);
        }
        if (mBtnFavorite != null) {
            mBtnFavorite.setAlpha(favoriteBtnCanntUsageAlpha);
        }
    }

    final void enableFavorite() {
        if (mLOFavorite != null) {
            mLOFavorite.setEnabled(true);
        }
        if (mBtnFavorite != null) {
            mBtnFavorite.setAlpha(255);
        }
    }

    /**
     * Replaces mCollectList with the vid column of every row in the collect table, so earlier
     * entries are discarded rather than merged.
     */
    @Deprecated
    private void getCollectList() {
        mCollectList = new ArrayList();
        Cursor cursor = getContentResolver().query(DataBaseHelper.VideoCollect.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String collectVid = cursor.getString(cursor.getColumnIndex("vid"));
            mCollectList.add(collectVid);
        }
        cursor.close();
    }

    final boolean isFullScreen() {
        return bFullScreen;
    }

    /**
     * Builds the share popup. It is focusable, so back presses and outside touches dismiss it, and
     * dismissal restores window alpha to 1 after showShareWindow dimmed it to 0.7. Every button
     * closes the popup. share_to_qzone_btn only shows a toast, share_to_weichat_btn shares with
     * SHARETYPE_WX, and the remaining button uses SHARETYPE_TIMELINE.
     */
    private void initShareWindow() {

        View view = View.inflate(this, R.layout.share_pop_layout, null);

        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // A background drawable, even a fully transparent one, is needed for outside touches to
        // dismiss a PopupWindow on older platform versions.
        shareWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        shareWindow.setOutsideTouchable(true);
        shareWindow.setFocusable(true);
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        View.OnClickListener shareClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.share_to_qzone_btn) {
                    ToastUtil.showToast(VideoPlayerActivity.this,
                            R.string.to_be_devloping, 0);
                } else {
                    new VideoPlayerActivity$MyASyncTask(VideoPlayerActivity.this, v.getId() == R.id.share_to_weichat_btn
                            ? SHARETYPE_WX : SHARETYPE_TIMELINE).execute(img);
                }
                shareWindow.dismiss();
            }
        };

        view.findViewById(R.id.share_to_qzone_btn).setOnClickListener(
                shareClickListener);
        view.findViewById(R.id.share_to_weichat_btn).setOnClickListener(
                shareClickListener);
        view.findViewById(R.id.share_to_weichat_frend_btn).setOnClickListener(
                shareClickListener);

    }

    boolean bSeekToWhenStart = false;

    /**
     * Builds the comment popup. ADJUST_RESIZE with INPUT_METHOD_NEEDED lets the keyboard resize it
     * instead of covering the input. Touching the outer layout dismisses it, and dismissal
     * restores full window alpha. The two global-layout listeners remove themselves after their
     * first call, so each acts once.
     */
    private void initDebunkPopWindow() {
        View view = View.inflate(this, R.layout.debunk_setting_layout, null);

        debunkPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        debunkPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        debunkPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        debunkPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        debunkPopWindow.setOutsideTouchable(true);
        debunkPopWindow.setFocusable(true);
        debunkPopWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow()
                                .getAttributes();
                        params.alpha = 1.0f;
                        getWindow().setAttributes(params);
                    }
                });

        final TranslateRelativeLayout translateView = (TranslateRelativeLayout) view
                .findViewById(R.id.debunk_layout);
        translateView.setOnLayoutListener(new TranslateRelativeLayout.OnLayoutListener() {

            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                debunkHeight = bottom - top;
            }
        });
        translateView
                .setResizeListener(new TranslateRelativeLayout.OnResizeListener() {

                    @Override
                    public void OnResize(int width, int height, int oldWidth, int oldHeight) {
                    }
                });

        ViewTreeObserver vto2 = translateView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // This reads the activity field setting_input, assigned later in onCreate, because
                // the local variable with the same name is declared further down.
                debunkHeight = setting_input.getMeasuredHeight();
                ViewTreeObserver obs = translateView.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        translateView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        debunkPopWindow.dismiss();
                        break;

                }
                // Returning true consumes every touch on the outer layout, so nothing passes
                // through to the views below.
                return true;
            }
        });

        final TranslateRelativeLayout setting_input = (TranslateRelativeLayout) view
                .findViewById(R.id.debunk_input_layout);
        setting_input
                .setResizeListener(new TranslateRelativeLayout.OnResizeListener() {

                    @Override
                    public void OnResize(int width, int height, int oldWidth, int oldHeight) {
                    }
                });

        ViewTreeObserver vto3 = setting_input.getViewTreeObserver();
        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // On the input area's first layout the keyboard is hidden once. showSoftIME opens
                // it later when a comment link is tapped.
                hidenSoftIME();
                ViewTreeObserver obs = setting_input.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
        setting_input.setOnLayoutListener(new TranslateRelativeLayout.OnLayoutListener() {

            @Override
            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                debunkHeight = bottom - top;
            }
        });

        setting_send = (Button) view.findViewById(R.id.setting_send);
        setting_debunk_text = (EditText) view.findViewById(R.id.setting_text);
        setting_debunk_text.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = setting_debunk_text.getText().toString();
                // Only ASCII spaces are stripped, so "   " turns the button gray while a tab
                // counts as text and turns it blue.
                if (TextUtils.isEmpty(text.replace(" ", ""))) {
                    setting_send.setBackgroundResource(R.drawable.btn_gay_round);
                } else {
                    setting_send.setBackgroundResource(R.drawable.button_blue);
                }
            }
        });

        setting_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                String text = setting_debunk_text.getText().toString();
                // Same blank test as the button color, so a gray button also refuses to send and
                // shows a toast instead.
                if (TextUtils.isEmpty(text.replace(" ", ""))) {
                    ToastUtil.showToast(VideoPlayerActivity.this,
                            R.string.need_text, 1);
                    return;
                }

                send(cuu, text);
            }
        });

    }

    /**
     * Posts a comment or reply for cuu. A second call while one is in flight returns at once. If
     * cuu is null or the text is empty, no request is made and bSending stays true.
     */
    final void send(final CommentUrlUtil cuu, final String text) {
        if (bSending) {
            com.vallelin.utils.Log.e("TSS", "bSending:" + bSending);
            return;
        }

        bSending = true;

        if (cuu != null && !TextUtils.isEmpty(text)) {
            // Success closes the popup. Failure shows a network toast and leaves the popup and its
            // text in place for another try.
            AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    bSending = false;
                    debunkPopWindow.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
                    Log.e("TSS", "onFailure:" + content);
                    ToastUtil.showToast(VideoPlayerActivity.this,
                            R.string.network_not_available, 1000);
                    bSending = false;
                }
            };

            // The parameter names come from string resources, so changing those resources changes
            // the request.
            ApiParams params = new ApiParams();
            params.with(VideoPlayerActivity.this.getString(R.string.commentid_vid),
                    cuu.commentid_vid);
            params.with(VideoPlayerActivity.this.getString(R.string.uid), cuu.uid);
            params.with(VideoPlayerActivity.this.getString(R.string.content), text);
            params.with(VideoPlayerActivity.this.getString(R.string.type),
                    String.valueOf(cuu.type));

            ApiUtils.post(ServerAddressConstants.getQQLZVideoComment(), params,
                    handler);
        }
    }

    String mFrom;

    /**
     * In local mode the player seeks back to the position saved in onPause. The orientation
     * listener runs only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        setShown(true);
        mOrientationEvent.enable();
        if (!isControllerMode() && mVV != null) {
            mVV.seekTo(beforestoppos);
        }
        super.onStart();

    }

    /**
     * Saves history before pausing. MSG_PAUSE is queued, so the pause runs after onStop returns.
     */
    @Override
    protected void onStop() {
        setShown(false);
        mOrientationEvent.disable();
        com.vallelin.utils.Log.e("TSS", "onStop-->beforestoppos" + beforestoppos);
        processHistory();
        if (!isControllerMode()) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
        super.onStop();
    }

    /**
     * Share targets passed to the share task from initShareWindow.
     */
    int SHARETYPE_WX = 0;

    int SHARETYPE_TIMELINE = 1;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d("ShakeActivity.onAccuracyChanged", "accuracy:" + accuracy);
    }

    /**
     * Consumes every touch that reaches the activity itself.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return true;
    }

    /**
     * The position is captured before the pause is queued. The sensor listener is removed on each
     * pause and added back in onResume.
     */
    @SuppressLint({"NewApi"})
    @Override
    public void onPause() {
        Log.i("handler","MSG_PAUSE3");
        beforestoppos = getCurPos();
        if (!isControllerMode()) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * Listens to linear acceleration, which excludes gravity, at the UI rate. onSensorChanged
     * still ignores the samples unless shake mode is on.
     */
    @SuppressLint({"NewApi"})
    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.e("TSS", "onCreate");
        // These sizes need only the application context, so they are computed before
        // super.onCreate.
        fullscreen_layout_width = CommonUtil.dip2px(getApplicationContext(), 50.0f);
        fullscreen_textsize = 20;
        mini_layout_width = CommonUtil.dip2px(getApplicationContext(), 30.0f);
        mini_textsize = 16;
        WebActivity.FORM_TYPE = 1;
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        ImageLoadCacheUtil.getInstance().init(this);
        // Views are looked up only after the content is set, so every findViewById in this method
        // must stay below this call.
        setContent(R.layout.activity_video_player);
        mAM = (AudioManager) getSystemService(AUDIO_SERVICE);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        m_tv_title = (TextView) findViewById(R.id.tv_title);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
            }

            public void onRefreshScreen() {

            }
        });
        // If construction throws, mNetworkUtilImpl stays null and the listener setup and offline
        // check are skipped.
        try {
            mNetworkUtilImpl = new NetworkUtilImpl(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNetworkUtilImpl != null) {
            try {
                mNetworkUtilImpl.addListener(mNUIListener);
                mNetworkUtilImpl.register();
            } catch (Exception e) {
                Log.e(TAG, "onCreate test Server:" + e.getMessage());
            }
        }
        // When offline, the activity shows a toast and calls finish, but the rest of onCreate
        // still runs.
        if (mNetworkUtilImpl != null && !mNetworkUtilImpl.isConnected()) {
            ToastUtil.showToast(this, R.string.network_not_available, 1);
            finish();
        }
        getTitleBar().setVisibility(View.GONE);
        mSdkInt = UtilClass.getAndroidSDKVersion();
        initPopupWindow();
        initChildrenView();
        initShareWindow();
        pushHandler = new PushHandler(this);
        // The service connection callback arrives later, on the main thread, so mTVAdaptation is
        // not yet available during the rest of onCreate.
        bindService(new Intent(this, MainService.class), conn, BIND_AUTO_CREATE);
        // parseIntent sets CurrentPlayerMode, currentVideoItem and realEpisode, which the mode
        // checks and GetCategoryListThread below depend on.
        parseIntent();
        mInfoLayout = (RelativeLayout) findViewById(R.id.video_controller_layout);
        layout_main_mediacontroller = (RelativeLayout) findViewById(R.id.layout_main_mediacontroller);
        qqlz_video_pb = (ProgressBar) mInfoLayout.findViewById(R.id.qqlz_video_pb);
        mBufferProBarLayout = (LinearLayout) mInfoLayout.findViewById(R.id.buffer_progress_layout);
        full_screen_video_button = (ImageView) mInfoLayout.findViewById(R.id.full_screen_video_button);
        mFullScreenLayout = (RelativeLayout) mInfoLayout.findViewById(R.id.full_screen_layout);
        // Only the requested orientation changes here. The layout switch happens in
        // onConfigurationChanged.
        mFullScreenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRequestedOrientation(isFullScreen() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        initDebunkPopWindow();
        layout_clarity = (RelativeLayout) mInfoLayout.findViewById(R.id.layout_clarity);
        textview_clarity = (TextView) mInfoLayout.findViewById(R.id.textview_clarity);
        layout_lang = (RelativeLayout) mInfoLayout.findViewById(R.id.layout_lang);
        textview_lang = (TextView) mInfoLayout.findViewById(R.id.textview_lang);
        qqlz_mc_rlayout = (RelativeLayout) mInfoLayout.findViewById(R.id.qqlz_mc_rlayout);
        // initFunctionBar must run before initVideoView and before the adjustLayout calls below,
        // because both use the function-bar views it finds.
        initFunctionBar(mInfoLayout);
        initVideoView();
        handler.sendEmptyMessage(MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
        // The background step is empty, so onPostExecute simply runs in a later main-thread turn.
        // If mTVAdaptation is still null by then, initServiceData is skipped.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mTVAdaptation != null) {
                    initServiceData();
                }
            }
        }.execute();
        mll = (FrameLayout) findViewById(R.id.mll);
        // After 1 s, local mode shows the bottom bar and controller mode shows the logo poster.
        if (!isControllerMode()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_SHOW_BOTTOM);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.obtainMessage(MSG_SHOW_POSTER, mLogoUrl).sendToTarget();
                }
            }, 1000);
        }
        getCollectList();
        // MSG_SHOW_3G_DIALOG only breaks in the main handler's switch.
        if (mNetworkUtilImpl.isRoamDataConnected()) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(MSG_SHOW_3G_DIALOG);
        }
        mDiscussWV = (WebView) findViewById(R.id.discuss_webview);
        mDiscussWV.setMapTrackballToArrowKeys(true);
        mDiscussWV.setScrollbarFadingEnabled(true);
        WebSettings settings = mDiscussWV.getSettings();
        settings.setUserAgentString(ServerAddressConstants.USERAGENT);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        mDiscussWV.setWebViewClient(new WebViewClient() {

            // Tests run in order. A share link opens the share popup whatever the login state. A
            // comment link needs login. Type 3 votes and other comment types open the input popup.
            // Any other URL falls back to the default loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CommentUrlUtil link = CommentUrlUtil.parse(url, UserInfo.getCurUser().getName());
                if (url.startsWith(SHARE_PRE_STR)) {
                    title = mTitle;
                    img = mVideoDetailInfo.videoPosterUrl;
                    desc = URLDecoder.decode(url.substring(SHARE_PRE_STR.length()));
                    showShareWindow();
                    return true;
                } else if (link != null && !UserInfo.getCurUser().isLogined()) {
                    ToastUtil.showToast(VideoPlayerActivity.this, getString(R.string.not_login), 0);
                    return true;
                } else if (link != null) {
                    if (link.type == 3) {
                        vote(link);
                    } else {
                        showDebunkPopWindow(link);
                        showSoftIME();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mDiscussWV.setWebChromeClient(new WebChromeClient());
        mDiscussWV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidenSoftIME();
            }
        });
        setting_input = (RelativeLayout) findViewById(R.id.setting_input);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        statusBarHeight = NotificationBarUtil.getStatusBarHeight(this);
        // Orders width as the short side and height as the long side, so 1920x1080 in landscape
        // becomes 1080 by 1920. The real-screen size from DensityUtil then overwrites both values.
        rootviewWidth = displayMetrics.widthPixels >= displayMetrics.heightPixels ? displayMetrics.heightPixels
                : displayMetrics.widthPixels;
        rootviewHeight = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.heightPixels
                : displayMetrics.widthPixels;
        int[] realScreen = DensityUtil.getRealScreen(this);
        rootviewWidth = realScreen[0];
        rootviewHeight = realScreen[1];
        Log.i(TAG, "MSG_START rootviewWidth:" + rootviewWidth + " rootviewHeight:" + rootviewHeight);
        // The initial layout follows the current shape of the display: landscape goes full screen,
        // portrait gets the 16:9 box.
        if (displayMetrics.widthPixels >= displayMetrics.heightPixels) {
            adjustLayoutFullScreen();
        } else {
            adjustLayout16R10();
        }
        mOrientationEvent = new OrientationEvent(this);
        mOrientationEvent.setOrientataionListener(this);
        mDEHandler = new DEHandler(myDEDataHandle);
        // In local mode the thread is started with isPush true, so it always requests play() for
        // the first list item.
        if (!isControllerMode()) {
            bSeekToWhenStart = true;
            // Without an episode extra realEpisode is "0". If history stores episode 3 for this
            // vid, 3 is used instead, and Integer.valueOf below parses it back.
            if (realEpisode.equalsIgnoreCase("0") && !TextUtils.isEmpty(currentVideoItem.vid)) {
                realEpisode = String.valueOf(getEpisode(currentVideoItem.vid));
            }
            new GetCategoryListThread(this, currentVideoItem.vid, currentVideoItem.url,
                    Integer.valueOf(realEpisode), true).start();
        }
        if (isControllerMode()) {
        }
        // SoundPool allows up to 10 simultaneous streams on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundPoolId = soundPool.load(this, R.raw.shake_sound, 1);
    }

    /**
     * Debounces sensor readings. Each reading cancels the pending one and waits 100 ms, so only
     * the last reading of a burst reaches setRequestedOrientation.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        handler.removeMessages(MSG_ORIENTATION_CHANGE);
        Message message = Message.obtain();
        message.what = MSG_ORIENTATION_CHANGE;
        message.arg1 = orientation;
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * In landscape, back only rotates to portrait. In portrait it saves history and finishes. The
     * position read at the top is discarded.
     */
    @Override
    public void onBackPressed() {
        mVV.getCurrentPosition();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            processHistory();
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        if (mMC != null) {
            mMC.hide();
        }
        super.onRestart();
    }

    /**
     * Cancels any pending failure check, code 100 on pushHandler, then shows the green success
     * banner, which hides itself after 2 s.
     */
    final void pushSucceed() {
        if (pushHandler.hasMessages(100)) {
            pushHandler.removeMessages(100);
        }

        popResultView.setVisibility(View.VISIBLE);
        popResultView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.drop_down_enter));
        popResultView.setBackgroundResource(R.drawable.popu_result_bg);
        popuResultTextView.setTextColor(Color.parseColor("#173900"));
        popuResultImageView.setImageResource(R.drawable.action_success);
        popuResultTextView.setText(getResources().getString(R.string.push_ok));
        autoHidePopup();
    }

    /**
     * Releases resources that onCreate acquired. The volume thread stops at its next 100 ms tick
     * after aband.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVV != null) {
            mVV.stopPlayback();
        }

        unbindService(conn);
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }

        if (mNetworkUtilImpl != null) {
            mNetworkUtilImpl.delListener(mNUIListener);
            mNetworkUtilImpl.unRegister();
        }

        if (volumeThread != null) {
            volumeThread.aband();
            volumeThread = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Finds the control-bar views inside the given layout and wires back, push, stop-push and
     * favorite. Favorite starts disabled until enableFavorite runs.
     */
    private void initFunctionBar(View view) {

        qqlz_mediacontroller_time_current = (TextView) view
                .findViewById(R.id.qqlz_mediacontroller_time_current);
        separator = (TextView) view.findViewById(R.id.separator);
        qqlz_mediacontroller_time_total = (TextView) view
                .findViewById(R.id.qqlz_mediacontroller_time_total);

        web_bottom = (RelativeLayout) view.findViewById(R.id.web_bottom);

        discrete2 = (DiscreteSeekBar) view.findViewById(R.id.discrete2);

        View discreteParent = null;
        discreteParent = view.findViewById(R.id.discrete_big_view);
        // Returning true swallows every touch on the seek bar's parent, so those touches do not
        // reach the views beneath it.
        discreteParent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.vallelin.utils.Log.e("TSS", "discreteParent");
                return true;
            }
        });

        imageView_play = (ImageView) view.findViewById(R.id.imagebutton_play);
        imageView_next = (ImageView) view.findViewById(R.id.imagebutton_next);
        imageView_pre = (ImageView) view.findViewById(R.id.pre_button);

        layout_play = (RelativeLayout) view
                .findViewById(R.id.imagebutton_play_layout);
        layout_next = (RelativeLayout) view
                .findViewById(R.id.imagebutton_next_layout);
        layout_pre = (RelativeLayout) view
                .findViewById(R.id.pre_button_layout);

        mBtnBack = (ImageView) view.findViewById(R.id.back_button);
        mBtnPush = (ImageView) view.findViewById(R.id.iv_post_video);
        mBtnFavorite = (ImageView) view.findViewById(R.id.favoriteView);

        mLOBack = (RelativeLayout) view.findViewById(R.id.backView);
        stop_post_video = (ImageView) view.findViewById(R.id.stop_post_video);
        mLOPush = (RelativeLayout) view.findViewById(R.id.rl_post_video);
        mLOFavorite = (RelativeLayout) view
                .findViewById(R.id.favoriteContainer);

        mLOBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Pauses and stops local playback before pushing, so the phone and the TV do not both
        // play.
        mLOPush.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isMute = false;
                setMuteView();

                if (mVV.isPlaying()) {
                    mVV.pause();
                    mMC.setPlaying(false);
                }
                mVV.stopPlayback();
                postVideo();
            }
        });

        // Resets the UI to stopped and switches back to player mode. The stop command goes to the
        // TV only when it is connected and canPost is set. The device serial is read from the "SP"
        // preferences under devSN, with "historyUser" as the default.
        stop_post_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMute = false;
                setMuteView();

                mVideoPoster.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(MSG_STOP_FROM_DIALOG);

                CurrentPlayerMode = VideoPlayerActivity.PLAY_MODE_VIDEOPLAYER;

                if (mTVAdaptation == null || !mTVAdaptation.isConnected()) {
                    return;
                }

                ContinuePlayServices.bSelfPush = false;

                if (canPost) {
                    mTVAdaptation.skyPushMedia(String.valueOf(0), VideoPlayerActivity.LIVE_TYPE,
                            "test",
                            null,
                            getSharedPreferences("SP", MODE_PRIVATE)
                            .getString("devSN", "historyUser"));
                }

                setPauseStatusView();
            }
        });

        mLOFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectOrUncollect(mBtnFavorite);
            }
        });

        disableFavorite();
    }

    /**
     * Shows the blue monitor icon, filtered through BitmapGray, while the TV is connected, and the
     * plain icon otherwise.
     */
    final void updateMonitor(View view) {
        if (mTVAdaptation != null && mTVAdaptation.isConnected()) {
            ((ImageView) view).setImageDrawable(BitmapGray.getPhotoDrawable(this,
                    R.drawable.footbar_icon_monitor_blue));
        } else {
            ((ImageView) view).setImageResource(R.drawable.footbar_icon_monitor);
        }
    }

    /**
     * A long toast centered on the screen, built with the application context.
     */
    public final void showToast(final int resId) {
        final Toast toast = Toast.makeText(getApplicationContext(),
                resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }

    /**
     * The video counts as collected only when the given id is non-empty and the current detail
     * info marks it as a favorite. Otherwise the add icon shows.
     */
    final void CheckCollect(final View view, String commentid_vid) {
        mIsCollect = false;

        if (!TextUtils.isEmpty(commentid_vid)) {
            mIsCollect = mVideoDetailInfo.bVideoFavorite;
        }

        changeCollectState(view, mIsCollect);
    }

    private void changeCollectState(View view, boolean isCollected) {
        if (isCollected) {
            cannotCollect(view);
        } else {
            canCollect(view);
        }
    }

    /**
     * Returns "" for an empty page title. Otherwise it appends an episode suffix when
     * episodes[episode] is non-zero. For example, with episodes {1,2,5} and index 2, the title
     * gets episode 5 appended. With index 3 the lookup gives 0 and the title is left unchanged.
     */
    @SuppressLint("DefaultLocale")
    private String getTitle(String pagetitle, int episode) {
        String title = pagetitle;

        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            int realEpisode = getEpisode(episode);
            if (realEpisode != 0) {
                title += " 第" + realEpisode + "集";
            }
        }
        return title;
    }

    /**
     * Looks up the history row for the vid and returns its episode. A missing row or a negative
     * episode gives 0.
     */
    int getEpisode(String vid) {
        int episode = 0;
        HistoryData hd = HistoryUtil.getHistoryData(VideoPlayerActivity.this,
                vid);
        if (hd != null && hd.getEpisode() >= 0) {
            episode = hd.getEpisode();
        }
        return episode;
    }

    /**
     * Maps an episode index to an episode number. A null list or an index outside it gives 0. For
     * example, with {1,2,3}, index 1 gives 2 and index 3 gives 0.
     */
    private int getEpisode(int pos) {
        com.vallelin.utils.Log.e("TSS", "mVideoDetailInfo:" + mVideoDetailInfo);
        com.vallelin.utils.Log.e("TSS", "mVideoDetailInfo.episodes:" + mVideoDetailInfo.episodes);
        com.vallelin.utils.Log.e("TSS", " pos:" + pos);
        if (mVideoDetailInfo.episodes != null) {
            com.vallelin.utils.Log.e("TSS", " mVideoDetailInfo.episodes.length:" + mVideoDetailInfo.episodes.length);
        }
        int episode = 0;
        if (mVideoDetailInfo != null && mVideoDetailInfo.episodes != null
                && pos >= 0 && mVideoDetailInfo.episodes.length > pos) {
            episode = mVideoDetailInfo.episodes[pos];
        }
        return episode;
    }

    /**
     * Same mapping as getEpisode(int), using the current index from mVideoDetailInfo.
     */
    private int getEpisode() {
        com.vallelin.utils.Log.e("TSS", "mVideoDetailInfo:" + mVideoDetailInfo);
        com.vallelin.utils.Log.e("TSS", "mVideoDetailInfo.episodes:" + mVideoDetailInfo.episodes);
        com.vallelin.utils.Log.e("TSS", " pos:" + mVideoDetailInfo.episode);
        if (mVideoDetailInfo.episodes != null) {
            com.vallelin.utils.Log.e("TSS", " mVideoDetailInfo.episodes.length:" + mVideoDetailInfo.episodes.length);
        }
        int episode = 0;
        if (mVideoDetailInfo != null && mVideoDetailInfo.episodes != null
                && mVideoDetailInfo.episode >= 0
                && mVideoDetailInfo.episodes.length > mVideoDetailInfo.episode) {
            episode = mVideoDetailInfo.episodes[mVideoDetailInfo.episode];
        }
        return episode;
    }

    // Infers the push status from the most recent play types reported by the TV.
    final int getPushStatus() {
        // With fewer than two entries the status is always unknown. Otherwise the patterns are
        // tested against the newest entries, last element first.
        int size = typeStack.size();
        if (size >= 2) {
            if ((Integer) typeStack.get(size - 1) == NONE_TYPE) {
                Log.e("TSS", "getPushStatus 1");
                return PLAY_PUSH_STATUS_TYPE_STOP;
            }
            if (size >= 3 && (Integer) typeStack.get(size - 1) == NONE_TYPE
                    && (Integer) typeStack.get(size - 2) == NONE_TYPE
                    && (Integer) typeStack.get(size - 3) == NONE_TYPE) {
                Log.e("TSS", "getPushStatus 2");
                return PLAY_PUSH_STATUS_TYPE_STOP;
            }
            // The longer patterns ending in MOVIE, LIVE, NONE are tested before the three-entry
            // one below. For example, [MOVIE, NONE, LIVE, MOVIE] gives ANOTHERVIDEO_PUSED_OK,
            // while [NONE, LIVE, MOVIE] skips them and matches NEWVIDEO_OK.
            if (size >= 4 && (Integer) typeStack.get(size - 1) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 2) == LIVE_TYPE
                    && (Integer) typeStack.get(size - 3) == NONE_TYPE
                    && (Integer) typeStack.get(size - 4) == MOVIE_TYPE) {
                Log.e("TSS", "getPushStatus 3");
                return PLAY_PUSH_STATUS_TYPE_ANOTHERVIDEO_PUSED_OK;
            }
            if (size >= 5 && (Integer) typeStack.get(size - 1) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 2) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 3) == LIVE_TYPE
                    && (Integer) typeStack.get(size - 4) == NONE_TYPE
                    && (Integer) typeStack.get(size - 5) == MOVIE_TYPE) {
                Log.e("TSS", "getPushStatus 4");
                return PLAY_PUSH_STATUS_TYPE_ANOTHERVIDEO_PUSED_OK;
            }
            if (size >= 6 && (Integer) typeStack.get(size - 1) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 2) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 3) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 4) == LIVE_TYPE
                    && (Integer) typeStack.get(size - 5) == NONE_TYPE
                    && (Integer) typeStack.get(size - 6) == MOVIE_TYPE) {
                Log.e("TSS", "getPushStatus 5");
                return PLAY_PUSH_STATUS_TYPE_ANOTHERVIDEO_PUSED_OK;
            }
            if (size >= 3 && (Integer) typeStack.get(size - 1) == MOVIE_TYPE
                    && (Integer) typeStack.get(size - 2) == LIVE_TYPE
                    && (Integer) typeStack.get(size - 3) == NONE_TYPE) {
                Log.e("TSS", "getPushStatus 6");
                return PLAY_PUSH_STATUS_TYPE_NEWVIDEO_OK;
            }
            Log.e("TSS", "getPushStatus 7");
        }
        return PLAY_PUSH_STATUS_TYPE_UNKNOWN;
    }

    /**
     * Maps a sensor angle to an orientation, leaving gaps between the bands. For example, 350 and
     * 20 give portrait, 90 reverse landscape and 250 landscape. 60 or 150 fall in a gap and give
     * UNSPECIFIED.
     */
    final int getScreenOrientation(int degree) {
        if ((degree >= 0 && degree < 45) || (degree >= 315 && degree <= 360)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (degree >= 80 && degree < 100) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (degree > 230 && degree < 280) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * When errorcode is 0, stores data.uri from the response in the url field. Errors and parse
     * failures are only logged.
     */
    AsyncHttpResponseHandler getShareHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {

            try {
                JSONObject obj = new JSONObject(responseBody);
                int errorcode = obj.optInt(getString(R.string.errorcode));
                if (errorcode == 0) {
                    JSONObject dataJO = obj
                            .optJSONObject(getString(R.string.data));
                    if (dataJO != null) {
                        url = dataJO.optString(getString(R.string.uri));
                    }
                } else {
                    com.vallelin.utils.Log.e("TSS", "getShare errorcode:" + errorcode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            com.vallelin.utils.Log.e("TSS", "getShare.onFailure() failed [onFailure]: "
                    + content);
        }

    };

    /**
     * Does nothing for an empty URL. Otherwise it stops the current load, requests the share
     * detail, and copies the session cookies into the WebView as "name=value; domain=d". All
     * existing WebView cookies are removed first, so only session cookies remain. Then the page
     * loads.
     */
    final void showDetail(String url) {
        if (TextUtils.isEmpty(url)) {
            com.vallelin.utils.Log.e("VideoPlayerActivity", "empty detail address!");
            return;
        }

        if (mDiscussWV != null) {
            mDiscussWV.stopLoading();
            ApiUtils.post(
                    ServerAddressConstants.getQQLZShareDetail(currentVideoItem.vid),
                    new ApiParams(), getShareHandler);

            if (UserInfo.getCurUser().isLogined()) {
                mDiscussWV.getSettings().setUserAgentString(
                        ServerAddressConstants.USERAGENT);
            }

            CookieStore store = SessionUtil.getStore();
            if (store != null) {
                CookieSyncManager.createInstance(VideoPlayerActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                List<Cookie> cookies = store.getCookies();
                cookieManager.removeAllCookie();

                for (Cookie cookie : cookies) {
                    String cookieString = cookie.getName() + "="
                            + cookie.getValue() + "; domain="
                            + cookie.getDomain();
                    com.vallelin.utils.Log.e("TSS", "cookieString " + cookie.getName()
                            + "; domain=" + cookie.getDomain());
                    cookieManager.setCookie(url, cookieString);
                }

                CookieSyncManager.getInstance().sync();

            }

            mDiscussWV.loadUrl(url);
        }
    }

    final void reloadUrl() {
        mDiscussWV.reload();
    }

    /**
     * Failure banner with a caller-supplied message. Like the others it hides after 2 s.
     */
    public void pushFailUrlNull(String msg) {
        popResultView.setVisibility(View.VISIBLE);
        popResultView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.drop_down_enter));
        popResultView.setBackgroundResource(R.drawable.popu_fail_bg);
        popuResultTextView.setText(msg);
        popuResultTextView.setTextColor(Color.parseColor("#473000"));
        popuResultImageView.setImageResource(R.drawable.action_fail);

        autoHidePopup();
    }

    public void pushFail() {
        if (this == null || isFinishing()) {
            return;
        }

        popResultView.setVisibility(View.VISIBLE);
        popResultView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.drop_down_enter));
        popResultView.setBackgroundResource(R.drawable.popu_fail_bg);
        popuResultTextView.setText(getResources()
                .getString(R.string.push_fail));
        popuResultTextView.setTextColor(Color.parseColor("#473000"));
        popuResultImageView.setImageResource(R.drawable.action_fail);
        autoHidePopup();
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one.
     * Earlier hides are not cancelled. A banner shown 1.5 s after another one is hidden 0.5 s
     * later by the first timer.
     */
    private void autoHidePopup() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                popResultView.setVisibility(View.GONE);
            }
        };

        handler.postDelayed(runnable, 2000);
    }

    /**
     * Landscape hides the discussion page and fills the screen. Portrait restores the 16:9 box and
     * shows the page again. Other values are only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        com.vallelin.utils.Log.e(TAG, "onConfigurationChanged: " + newConfig.toString());
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            com.vallelin.utils.Log.e(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            mDiscussWV.setVisibility(View.GONE);
            adjustLayoutFullScreen();

            rootview.postInvalidate();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            com.vallelin.utils.Log.e(TAG, "SCREEN_ORIENTATION_PORTRAIT root width:"
                    + rootview.getWidth());
            adjustLayout16R10();
            mDiscussWV.setVisibility(View.VISIBLE);
        } else {
            com.vallelin.utils.Log.e(TAG, "newConfig.orientation:" + newConfig.orientation);
        }
    }

    /**
     * Clears the full-screen flags and system UI flags that setFullScreen added.
     */
    private void quitFullScreen() {
        bFullScreen = false;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.systemUiVisibility = 0;

        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    RelativeLayout qqlz_mc_rlayout = null;

    /**
     * Sizes every stacked player layer to the screen width with a 16:9 height, using integer
     * division: width 1080 gives 9720/16 = 607 pixels. It also narrows the controls to the mini
     * width and scales the icons down to 0.8, or 0.85 for favorite.
     */
    private void adjustLayout16R10() {
        quitFullScreen();

        int width = rootviewWidth;

        int height = 9 * width / 16;

        ViewGroup.LayoutParams layoutParams = mRlMainView.getLayoutParams();

        layoutParams.height = height;
        layoutParams.width = width;
        mRlMainView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams media_layoutParams = layout_main_mediacontroller
                .getLayoutParams();

        media_layoutParams.height = height;
        media_layoutParams.width = width;
        layout_main_mediacontroller.setLayoutParams(media_layoutParams);

        ViewGroup.LayoutParams videoLayoutPrams = mVV.getLayoutParams();
        videoLayoutPrams.height = height;
        videoLayoutPrams.width = width;
        mVV.setLayoutParams(videoLayoutPrams);
        ViewGroup.LayoutParams videoControllerLayoutPrams = mInfoLayout.getLayoutParams();
        videoControllerLayoutPrams.height = height;
        videoControllerLayoutPrams.width = width;
        mInfoLayout.setLayoutParams(videoControllerLayoutPrams);

        ViewGroup.LayoutParams controller_mark_layoutParams = qqlz_mc_rlayout
                .getLayoutParams();

        controller_mark_layoutParams.height = height;
        controller_mark_layoutParams.width = width;
        qqlz_mc_rlayout.setLayoutParams(controller_mark_layoutParams);

        ViewGroup.LayoutParams layoutPrametmp_pre = layout_pre.getLayoutParams();
        layoutPrametmp_pre.width = mini_layout_width;
        layout_pre.setLayoutParams(layoutPrametmp_pre);
        imageView_pre.setScaleX(0.8f);
        imageView_pre.setScaleY(0.8f);

        ViewGroup.LayoutParams layoutPrametmp_play = layout_play.getLayoutParams();
        layoutPrametmp_play.width = mini_layout_width;
        layout_play.setLayoutParams(layoutPrametmp_play);
        imageView_play.setScaleX(0.8f);
        imageView_play.setScaleY(0.8f);

        ViewGroup.LayoutParams layoutPrametmp_next = layout_next.getLayoutParams();
        layoutPrametmp_next.width = mini_layout_width;
        layout_next.setLayoutParams(layoutPrametmp_next);
        imageView_next.setScaleX(0.8f);
        imageView_next.setScaleY(0.8f);

        ViewGroup.LayoutParams layoutPrametmp_lang = mLOFavorite.getLayoutParams();
        layoutPrametmp_lang.width = mini_layout_width;
        mLOFavorite.setLayoutParams(layoutPrametmp_lang);
        mBtnFavorite.setScaleX(0.85f);
        mBtnFavorite.setScaleY(0.85f);

        ViewGroup.LayoutParams layoutPrametmp_fullscreen = mFullScreenLayout
                .getLayoutParams();
        layoutPrametmp_fullscreen.width = mini_layout_width;
        mFullScreenLayout.setLayoutParams(layoutPrametmp_fullscreen);
        full_screen_video_button.setScaleX(0.8f);
        full_screen_video_button.setScaleY(0.8f);

        ViewGroup.LayoutParams layoutParams_kouyin = layout_lang.getLayoutParams();
        layoutParams_kouyin.width = mini_layout_width;
        layout_lang.setLayoutParams(layoutParams_kouyin);
        textview_lang.setTextSize(mini_textsize);

        ViewGroup.LayoutParams layoutParams_qingxi = layout_clarity.getLayoutParams();
        layoutParams_qingxi.width = mini_layout_width;
        layout_clarity.setLayoutParams(layoutParams_qingxi);
        textview_clarity.setTextSize(mini_textsize);

        qqlz_mediacontroller_time_current.setTextSize(mini_textsize);
        separator.setTextSize(mini_textsize);
        qqlz_mediacontroller_time_total.setTextSize(mini_textsize);

        m_tv_title.setVisibility(View.GONE);
        layout_title.setBackgroundResource(R.drawable.player_danmu_taitou_selector);

    }

    /**
     * Hides the status and navigation bars and lets the window extend past the screen decorations.
     */
    private void setFullScreen() {
        bFullScreen = true;

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(attrs);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }

    /**
     * Makes every player layer MATCH_PARENT and restores control widths, icon scales and text
     * sizes to their full-screen values. The title becomes visible.
     */
    private void adjustLayoutFullScreen() {
        setFullScreen();

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams layoutParams = mRlMainView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        mRlMainView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams media_layoutParams = layout_main_mediacontroller
                .getLayoutParams();

        media_layoutParams.height = height;
        media_layoutParams.width = width;
        layout_main_mediacontroller.setLayoutParams(media_layoutParams);

        ViewGroup.LayoutParams videoLayoutPrams = mVV.getLayoutParams();
        videoLayoutPrams.height = height;
        videoLayoutPrams.width = width;
        mVV.setLayoutParams(videoLayoutPrams);

        ViewGroup.LayoutParams videoControllerLayoutPrams = mInfoLayout.getLayoutParams();
        videoControllerLayoutPrams.height = height;
        videoControllerLayoutPrams.width = width;
        mInfoLayout.setLayoutParams(videoControllerLayoutPrams);

        ViewGroup.LayoutParams controller_mark_layoutParams = qqlz_mc_rlayout
                .getLayoutParams();

        controller_mark_layoutParams.height = height;
        controller_mark_layoutParams.width = width;
        qqlz_mc_rlayout.setLayoutParams(controller_mark_layoutParams);

        ViewGroup.LayoutParams layoutPrametmp_pre = layout_pre.getLayoutParams();
        layoutPrametmp_pre.width = fullscreen_layout_width;
        layout_pre.setLayoutParams(layoutPrametmp_pre);
        imageView_pre.setScaleX(1.0f);
        imageView_pre.setScaleY(1.0f);

        ViewGroup.LayoutParams layoutPrametmp_play = layout_play.getLayoutParams();
        layoutPrametmp_play.width = fullscreen_layout_width;
        layout_play.setLayoutParams(layoutPrametmp_play);
        imageView_play.setScaleX(1.0f);
        imageView_play.setScaleY(1.0f);

        ViewGroup.LayoutParams layoutPrametmp_next = layout_next.getLayoutParams();
        layoutPrametmp_next.width = fullscreen_layout_width;
        layout_next.setLayoutParams(layoutPrametmp_next);
        imageView_next.setScaleX(1.0f);
        imageView_next.setScaleY(1.0f);

        ViewGroup.LayoutParams layoutPrametmp_lang = mLOFavorite.getLayoutParams();
        layoutPrametmp_lang.width = fullscreen_layout_width;
        mLOFavorite.setLayoutParams(layoutPrametmp_lang);
        mBtnFavorite.setScaleX(1.0f);
        mBtnFavorite.setScaleY(1.0f);

        ViewGroup.LayoutParams layoutPrametmp_fullscreen = mFullScreenLayout
                .getLayoutParams();
        layoutPrametmp_fullscreen.width = fullscreen_layout_width;
        mFullScreenLayout.setLayoutParams(layoutPrametmp_fullscreen);
        full_screen_video_button.setScaleX(1.0f);
        full_screen_video_button.setScaleY(1.0f);

        ViewGroup.LayoutParams layoutParams_kouyin = layout_lang.getLayoutParams();
        layoutParams_kouyin.width = fullscreen_layout_width;
        layout_lang.setLayoutParams(layoutParams_kouyin);
        textview_lang.setTextSize(fullscreen_textsize);

        ViewGroup.LayoutParams layoutParams_qingxi = layout_clarity.getLayoutParams();
        layoutParams_qingxi.width = fullscreen_layout_width;
        layout_clarity.setLayoutParams(layoutParams_qingxi);
        textview_clarity.setTextSize(fullscreen_textsize);

        qqlz_mediacontroller_time_current.setTextSize(fullscreen_textsize);
        separator.setTextSize(fullscreen_textsize);
        qqlz_mediacontroller_time_total.setTextSize(fullscreen_textsize);

        m_tv_title.setVisibility(View.VISIBLE);
        layout_title.setBackgroundResource(R.drawable.player_danmu_taitou);
    }

    /**
     * Controller mode reports the progress cached from the TV. Local mode asks the player view, or
     * returns 0 when there is none.
     */
    public long getCurPos() {
        return isControllerMode() ? currentprogress : (mVV != null ? mVV
                .getCurrentPosition() : 0);
    }

    /**
     * A shake is two samples above 19 on any axis, 100 to 1000 ms apart, while isCanShake is true.
     * For example, strong samples at t=0 and t=400 trigger, while t=0 and t=50 only move
     * lastShakeTime. A trigger plays the sound, opens the random list, and blocks further shakes
     * for 5 s.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (!isShakeModel) {
            return;
        } else {

            int sensorType = event.sensor.getType();
            float[] values = event.values;

            if (sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {

                if ((Math.abs(values[0]) > 19
                        || Math.abs(values[1]) > 19 || Math.abs(values[2]) > 19)) {
                    long currentTime = System.currentTimeMillis();

                    long timeInterval = currentTime - lastShakeTime;
                    if (timeInterval > 100 && timeInterval < 1000 && isCanShake) {
                        isCanShake = false;
                        soundPool.play(soundPoolId, 1.0f, 1.0f, 0, 0, 1.0f);
                        showAllVideo();
                        shakeHandler.sendEmptyMessageDelayed(0, 5000);
                    }

                    lastShakeTime = currentTime;
                }

            }

        }
    }

    /**
     * In local mode the video counts as stopped unless the player view is in a playback state.
     */
    @SuppressLint({"NewApi"})
    public boolean isStoped() {
        if (isControllerMode()) {
            if (type == NONE_TYPE) {
                return true;
            }

        } else {
            if (mVV != null && mVV.isInPlaybackState()) {
                return false;
            }
        }

        return true;
    }

    /**
     * In controller mode with MOVIE_TYPE, the video counts as paused only when both isPlaying and
     * isPausing are set, and any other type counts as paused. In local mode it counts as paused
     * unless the player view is in a playback state.
     */
    public boolean isPausing() {
        if (isControllerMode()) {
            if (type == MOVIE_TYPE) {
                if (isPlaying && isPausing) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            if (mVV != null && mVV.isInPlaybackState()) {
                return false;
            }
        }

        return true;
    }

    /**
     * In controller mode, playing means isPlaying without isPausing. In local mode the player view
     * is asked.
     */
    public boolean isPlaying() {
        if (isControllerMode()) {

            if (isPlaying) {
                if (isPausing) {
                    return false;
                }
                return true;
            }
            return false;
        } else {

            if (mVV != null) {
                return mVV.isPlaying();
            }

        }

        return false;
    }

    TVAdaptation mTVAdaptation;

    /**
     * Asks the TV for play data and schedules the next status poll.
     */
    final void refresh() {
        Log.d("DongleMonitor", "refresh");

        mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_PLAYDATA);

        RefreshStatusView(false);
    }

    /**
     * Queues a 1 s delayed step in the last direction. Removing first collapses repeated calls
     * into a single step.
     */
    final void playNextVideo() {
        switch (mPlayOrientation) {
            case PLAY_ORIENTATION_PRE:
                handler.removeMessages(MSG_PRE_VIDEO);
                handler.sendEmptyMessageDelayed(MSG_PRE_VIDEO, 1000);
                break;
            case PLAY_ORIENTATION_NEXT:
            default:
                handler.removeMessages(MSG_NEXT_VIDEO);
                handler.sendEmptyMessageDelayed(MSG_NEXT_VIDEO, 1000);
                break;
        }
    }

    private boolean bForceToGetDetail = false;

    /**
     * Copies the launch extras into fields. The episode text comes from getIntExtra, so it is
     * never empty and becomes "0" when the extra is absent. CurrentPlayerMode is reset on every
     * launch.
     */
    private void parseIntent() {

        currentVideoItem.url = getIntent().getStringExtra("url");
        mCurrentUrl = currentVideoItem.url;

        com.vallelin.utils.Log.d(TAG, "URL from RequestPage:" + currentVideoItem.url);

        vid = getIntent().getStringExtra("vid");

        String episodeStr = String.valueOf(getIntent().getIntExtra("episode", 0));
        if (!TextUtils.isEmpty(episodeStr)) {
            realEpisode = episodeStr;
        }

        isShakeModel = getIntent().getBooleanExtra("isShakeModel", false);

        bGoldenStick = getIntent().getBooleanExtra("goldenstick", false);
        mFrom = getIntent().getStringExtra("from");
        mLogoUrl = getIntent().getStringExtra("image");
        mVideoDetailInfo.videoPosterUrl = mLogoUrl;
        CurrentPlayerMode = getIntent().getIntExtra("playmode",PLAY_MODE_VIDEOPLAYER);

        try {
            mVideoDetailInfo.episode = getIntent().getIntExtra("episode", 0);
        } catch (Exception e) {
            mVideoDetailInfo.episode = 0;
        }

        currentVideoItem.vid = vid;
        com.vallelin.utils.Log.d(TAG, "vid from RequestPage:" + currentVideoItem.vid);
        currentVideoItem.golden = bGoldenStick;

    }

    /**
     * Quits the current thread's Looper unless it is the main one. When play() runs on
     * GetCategoryListThread, its response callbacks run on that thread's Looper, so this ends the
     * thread's Looper.loop.
     */
    private static void quitWorkerLooper() {
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quit();
        }
    }

    /**
     * Requests video details. The response handler is built on the calling thread, so its
     * callbacks run on that thread's Looper. Only firstTime calls apply the result. All UI work is
     * posted to the main handler, after removing pending copies so stale title or poster messages
     * are dropped. In local mode MSG_SETVIDEOPATH carries the chosen URL index in arg1.
     */
    final void play(String url, String vid, String episode, boolean bGolden,
                    final boolean firstTime) {
        ApiParams params = new ApiParams();

        params.with("vid", vid);
        params.with("url", url);
        params.with("episode", episode);

        com.vallelin.utils.Log.e("TSS", "vid:" + vid + " episode:" + episode);

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                quitWorkerLooper();
                if (isFinishing() || !firstTime) {
                    return;
                }

                VideoDetailInfo vdi = VideoDetailInfo.parseJO(response);
                if (vdi == null) {
                    notifyParseFailed();
                    return;
                }

                mVideoDetailInfo = vdi;
                mCurrentEpisode = vdi.episode;
                currentVideoItem.url = vdi.url;
                mCurrentUrl = vdi.url;
                mTitle = vdi.name;

                handler.removeMessages(MSG_SHOW_DETAILINFO);
                handler.removeMessages(MSG_SHOW_TITLE);
                handler.removeMessages(MSG_SHOW_POSTER);

                handler.obtainMessage(MSG_SHOW_DETAILINFO,
                        vdi.getSharePath()).sendToTarget();
                handler.obtainMessage(MSG_SHOW_TITLE, vdi.name).sendToTarget();
                handler.obtainMessage(MSG_SHOW_POSTER, vdi.videoPosterUrl).sendToTarget();
                if (!isControllerMode()) {
                    handler.obtainMessage(MSG_SETVIDEOPATH, vdi.currentUrlIdx, 0).sendToTarget();
                }
            }

            // Live type skips the generic play-error toast. The parse-failure toast is always
            // queued unless the activity is finishing.
            void notifyParseFailed() {
                if (isFinishing()) {
                    return;
                }

                if (type != LIVE_TYPE) {
                    handler.removeMessages(MSG_PROMPT_ERROR);
                    handler.sendEmptyMessage(MSG_PROMPT_ERROR);
                }

                handler.removeMessages(MSG_PARSE_FAILED);
                handler.sendEmptyMessage(MSG_PARSE_FAILED);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject content) {
                quitWorkerLooper();
                com.vallelin.utils.Log.e("TSS", "onFailure:" + content);
                if (isFinishing()) {
                    return;
                }
                notifyParseFailed();
            }
        };

        ApiUtils.post(ServerAddressConstants.getQQLZVideoDetail(), params,
                responseHandler);

    }

    /**
     * Type 2 hints a reply to the decoded user name, and type 1 uses a fixed hint. Any other type
     * keeps the previous hint. The popup opens at the bottom of baseLayout and the window dims to
     * 0.7 until it is dismissed.
     */
    final void showDebunkPopWindow(CommentUrlUtil cuu) {
        this.cuu = cuu;
        if (cuu != null) {
            if (cuu.type == 2) {
                String unameTmp = URLDecoder.decode(cuu.uname);
                setting_debunk_text.setHint("回复 " + unameTmp);

            } else if (cuu.type == 1) {
                setting_debunk_text.setHint(R.string.the_host_dont_refuse);
            }
        }

        debunkPopWindow.showAtLocation(
                baseLayout,
                Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        setting_debunk_text.requestFocus();
    }

    /**
     * Clamps to 0..100 before handing the value to volumeThread, so -5 becomes 0 and 130 becomes
     * 100. volumeThread must already exist.
     */
    final void setVolume(int progress) {

        Log.i("hq", "setVolume volume="+progress);

        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        volumeThread.setProgress(progress);

    }

    private void showAnimation(View view, int flag) {
        float pivotX = view.getWidth() / 2.0f;
        float pivotY = view.getHeight() / 2.0f;
        RotateAnimation animation = new RotateAnimation(0.0f, 180.0f, pivotX, pivotY);
        animation.setDuration(3000);
        animation.setFillAfter(true);
    }

    /**
     * Controller mode only. The TV gets the same pause-or-resume toggle that play() sends, so the
     * result depends on the TV's current state.
     */
    public void pause() {
        if (isControllerMode()) {
            mTVAdaptation.sendOperation(UIDEServiceDefs.CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
            mMC.setPlaying(false);
        }
    }

    public void play() {
        if (isControllerMode()) {
            if (mTVAdaptation != null) {
                mTVAdaptation
                        .sendOperation(UIDEServiceDefs.CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
            }
            if (mMC != null) {
                mMC.setPlaying(true);
            }
        }

    }

    /**
     * Controller mode only. The position is cast to int before it goes to the TV.
     */
    public void seetTo(long pos) {
        if (isControllerMode() && mTVAdaptation != null) {
            mTVAdaptation.setDongleSeek((int) pos, true);
        }
    }

    /**
     * The play button shows playing whenever isPausing is false.
     */
    final void setPauseStatusView() {
        mMC.setPlaying(!isPausing);
    }

    private void setShown(boolean bShown) {
        this.bShown = bShown;
    }

    public boolean isShown() {
        return bShown;
    }

    /**
     * Sends a vote as a GET request with uname, uid and comment id as path segments. Success
     * reloads the page. On failure, a non-zero code in the body means an earlier vote. A zero or
     * unreadable code shows a network toast when offline and a vote-failed toast otherwise.
     */
    private void vote(CommentUrlUtil cuu) {
        if (cuu != null) {
            AsyncHttpResponseHandler handler = new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    com.vallelin.utils.Log.i("VideoPlayerActivity.onSuccess",
                            "response:" + response);

                    reloadUrl();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable t) {
                    Log.e("vote(failure)", "content:" + content);
                    int code = 0;

                    try {
                        JSONObject jo = new JSONObject(content);
                        code = jo.optInt("code");
                    } catch (Exception e) {
                        com.vallelin.utils.Log.e("TSS", "-->e" + e);
                        e.printStackTrace();
                    }

                    if (code != 0) {
                        Toast.makeText(VideoPlayerActivity.this,
                                R.string.already_vote, Toast.LENGTH_LONG).show();
                    } else {
                        if (mNetworkUtilImpl != null && !mNetworkUtilImpl.isConnected()) {
                            ToastUtil.showToast(VideoPlayerActivity.this,
                                    R.string.network_not_available, 1000);
                        } else {
                            ToastUtil.showToast(VideoPlayerActivity.this,
                                    R.string.vote_failed, 1000);
                        }
                    }
                }
            };
            com.vallelin.utils.Log.e("TSS", ServerAddressConstants.getQQLZVideoCommentVote()
                    + "/" + cuu.uname + "/" + cuu.uid + "/" + cuu.commentid_vid);
            ApiUtils.get(ServerAddressConstants.getQQLZVideoCommentVote() + "/" + cuu.uname
                    + "/" + cuu.uid + "/" + cuu.commentid_vid, null, handler);
        }
    }

    /**
     * Receives every main-handler message that has no case of its own.
     */
    Handler playerHandler = new VideoPlayerActivityPlayerHandler(this);

    // 监听handler
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Acts only while the local player is playing, so in controller mode it does
                // nothing.
                case MSG_PAUSE:
                    if (mVV != null && mVV.isPlaying()) {
                        mVV.pause();
                        if (mMC != null) {
                            mMC.setPlaying(false);
                        }
                    }
                    break;
                case MSG_STOP_USER:
                    if (mLOPush.getVisibility() != View.VISIBLE) {
                        mLOPush.setVisibility(View.VISIBLE);
                    }
                    break;
                // Stops status polling, resets the seek bar and time to zero, and hides the push
                // button.
                case MSG_STOP_FROM_DIALOG:
                    handler.removeMessages(MSG_PUSH_STATUS_CHANGED);
                    if (discrete2 != null) {
                        discrete2.setProgress(0);
                    }
                    if (qqlz_mediacontroller_time_current != null) {
                        qqlz_mediacontroller_time_current.setText("00:00:00");
                    }
                    if (mLOPush.getVisibility() == View.VISIBLE) {
                        mLOPush.setVisibility(View.GONE);
                    }
                    break;
                // Shows the push button, makes the local video area visible outside controller
                // mode, and restores the seek bar to the cached progress.
                case MSG_START_FROM_DIALOG:
                    if (mLOPush.getVisibility() != View.VISIBLE) {
                        mLOPush.setVisibility(View.VISIBLE);
                    }
                    if (!isControllerMode()) {
                        mRlMainView.setVisibility(View.VISIBLE);

                        if (mPb != null) {
                            mPb.setVisibility(View.VISIBLE);
                        }
                    }
                    if (discrete2 != null) {
                        discrete2.setProgress(currentprogress);
                    }
                    break;
                case MSG_STOP:
                    break;
                case MSG_PROMPT_ERROR:
                    showToast(R.string.play_error);
                    break;
                case MSG_PARSE_FAILED:
                    if (!isFinishing()) {
                        ToastUtil.showToast(VideoPlayerActivity.this,
                                R.string.url_parse_failure, 1);
                    }
                    break;
                case MSG_HIDE_BOTTOM:
                    break;
                case MSG_SHOW_BOTTOM:
                    if (CurrentPlayerMode == PLAY_MODE_VIDEOPLAYER) {
                        if (!isFullScreen()) {
                            web_bottom.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // onBackPressed in landscape only rotates, so playback is stopped and the activity
                // finished here in every case.
                case MSG_BACK:
                    onBackPressed();
                    mVV.stopPlayback();
                    finish();
                    break;
                // Checks the collect state using the vid from the intent.
                case MSG_CHECKCOLLECT:
                    if(mBtnFavorite != null) {
                        CheckCollect(mBtnFavorite, vid);
                    }
                    break;
                case MSG_SETMONITOR_ICON:
                    if(mBtnPush != null) {
                        updateMonitor(mBtnPush);
                    }
                    handler.removeMessages(MSG_MONITOR);
                    handler.sendEmptyMessage(MSG_MONITOR);
                    break;
                // Cancels any pending hide, shows the overlay, and restarts the 10 s hide timer.
                // The bottom bar shows in controller mode or in portrait.
                case MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO:
                    handler.removeMessages(MSG_HIDE_INFO);
                    handler.removeMessages(MSG_SHOW_BOTTOM);
                    handler.removeMessages(MSG_HIDE_BOTTOM);

                    if (mInfoLayout.getVisibility() == View.GONE) {
                        mInfoLayout.setVisibility(View.VISIBLE);
                    }

                    if (isControllerMode() || (!isFullScreen())) {
                        web_bottom.setVisibility(View.VISIBLE);
                    }

                    handler.removeMessages(MSG_HIDE_INFO);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_INFO, INFO_SHOW_DURATION);
                    break;
                // The bottom bar is hidden here only in full screen.
                case MSG_HIDE_INFO:
                    if (mInfoLayout.getVisibility() == View.VISIBLE) {
                        mInfoLayout.setVisibility(View.GONE);
                    }

                    if (isFullScreen()) {
                        if (web_bottom.getVisibility() == View.VISIBLE) {
                            web_bottom.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_COLLECT:
                    break;
                case MSG_POST:
                    postVideo();
                    break;
                case MSG_MONITOR:
                    updateMonitor(mBtnPush);
                    break;
                case MSG_HIDEN_3G_DIALOG:
                    break;
                case MSG_SHOW_3G_DIALOG:
                    break;
                // Only local mode pauses the player here. isPausing is set in both modes.
                case MSG_PAUSE_USER:
                    if (!isControllerMode()) {
                        mVV.pause();
                        if (mMC != null) {
                            mMC.setPlaying(false);
                        }
                    }

                    isPausing = true;
                    setPauseStatusView();
                    break;
                // In local mode on roaming data without wifi, it returns before starting unless
                // continued playback under mobile data was allowed. isPausing is then left
                // unchanged.
                case MSG_START_USER:
                    if (!isControllerMode()) {

                        mVV.requestFocus();

                        if (!mNetworkUtilImpl.isWifiConnected()
                                && mNetworkUtilImpl.isRoamDataConnected()
                                && !mbContinueToPlayUnder3G) {
                            return;
                        }

                        mVV.start();
                        mMC.setPlaying(true);
                    }
                    isPausing = false;
                    setPauseStatusView();
                    break;
                // One 500 ms fade is shared by both views. Unlike MSG_HIDE_INFO, this hides the
                // bottom bar only when not in full screen.
                case MSG_SHOW_INFO_FADEOUT:
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(500);

                    if (mInfoLayout.getVisibility() == View.VISIBLE) {
                        mInfoLayout.startAnimation(alphaAnimation);
                        mInfoLayout.setVisibility(View.GONE);
                    }

                    if (!isFullScreen()) {
                        if (web_bottom.getVisibility() == View.VISIBLE) {
                            web_bottom.startAnimation(alphaAnimation);
                            web_bottom.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_SHOW_DETAILINFO:
                    String shareUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(shareUrl)) {
                        showDetail(shareUrl);
                    }
                    break;
                case MSG_SHOW_POSTER:
                    String url = (String) msg.obj;
                    showPoster(url, isControllerMode());
                    break;

                // A new title means a new video, so the collect state is checked again.
                case MSG_SHOW_TITLE:
                    String title = (String) msg.obj;
                    showTitle(title);
                    handler.removeMessages(MSG_CHECKCOLLECT);
                    handler.sendEmptyMessage(MSG_CHECKCOLLECT);
                    break;
                // Network change from mNUIListener. A disconnect while not paused shows a toast
                // and calls pause(), which acts only in controller mode.
                case 10333:
                    boolean connected = (Boolean) msg.obj;

                    if (!connected && !isPausing) {
                        ToastUtil.showToast(VideoPlayerActivity.this,
                                R.string.networkdisconnected, 0);
                        pause();
                    }

                    break;
                case MSG_PUSH_THIS_VIDEO:
                    postVideo();
                    break;
                // Steps back with wrap-around: cur_order 0 in a list of 5 becomes 4. A golden item
                // in local mode is handed to MSG_PRE_VIDEO instead. Otherwise the newest typeStack
                // entry is dropped.
                case MSG_PRE_VIDEO_ACTION:
                    if (videoListData != null && videoListData.list.size() > 0) {

                        videoListData.cur_order--;

                        if (videoListData.cur_order < 0) {
                            videoListData.cur_order = videoListData.list.size() - 1;
                        }

                        currentVideoItem = (VideoSimpleInfoItem) videoListData.list
                                .get(videoListData.cur_order);
                        if (!isControllerMode() && currentVideoItem.golden) {
                            handler.sendEmptyMessage(MSG_PRE_VIDEO);
                            return;
                        }

                        int stackSize = typeStack.size();
                        if (stackSize > 0) {
                            typeStack.remove(stackSize - 1);
                        }
                    }
                    break;
                // Steps forward with wrap-around: cur_order 4 in a list of 5 becomes 0. A golden
                // item in local mode goes to MSG_NEXT_VIDEO. Otherwise 0 is appended to typeStack.
                case MSG_NEXT_VIDEO_ACTION:
                    if (videoListData != null && videoListData.list.size() > 0) {

                        videoListData.cur_order++;

                        if (videoListData.cur_order > videoListData.list.size() - 1) {
                            videoListData.cur_order = 0;
                        }

                        currentVideoItem = (VideoSimpleInfoItem) videoListData.list
                                .get(videoListData.cur_order);
                        if (!isControllerMode() && currentVideoItem.golden) {
                            handler.sendEmptyMessage(MSG_NEXT_VIDEO);
                            return;
                        }
                        typeStack.add(Integer.valueOf(0));
                    }

                    break;
                case MSG_ENABLE_FAVORITE:
                    enableFavorite();
                    break;
                case MSG_ORIENTATION_CHANGE:
                    int orientationTmp = msg.arg1;
                    orientationTmp = getScreenOrientation(orientationTmp);
                    setRequestedOrientation(orientationTmp);
                    break;
                case MSG_PUSH_STATUS_CHANGED:
                    break;
                case MSG_PUSH_STATUS_DISCONNECTED:
                    break;
                default:
                    playerHandler.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Fetches a random video list. On success it opens VideoListActivity with parallel vid and
     * name lists plus the current list's cur_order. An empty list, an error code, an exception or
     * a failed request all show the same no-videos toast.
     */
    public void showAllVideo() {
        ApiParams params = new ApiParams();

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    CategoryList categoryList = CategoryList.parseJO(response);
                    if (categoryList != null && categoryList.errorcode == 0
                            && categoryList.list != null && categoryList.list.size() > 0) {
                        ArrayList<String> vIdList = new ArrayList<String>();

                        ArrayList<String> nameList = new ArrayList<String>();

                        for (int i = 0; i < categoryList.list.size(); i++) {

                            VideoSimpleInfoItem videoSimpleInfoItem = ((VideoSimpleInfoItem) categoryList.list
                                    .get(i));
                            vIdList.add(videoSimpleInfoItem.vid);

                            nameList.add(videoSimpleInfoItem.name);
                        }

                        Intent intent = new Intent(VideoPlayerActivity.this,
                                VideoListActivity.class);
                        intent.putStringArrayListExtra("videolist", vIdList);
                        intent.putStringArrayListExtra("nameList", nameList);
                        intent.putExtra("cur_order", videoListData.cur_order);

                        startActivity(intent);
                    } else {
                        Toast.makeText(VideoPlayerActivity.this,
                                getString(R.string.no_recmended_videos),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoPlayerActivity.this,
                            getString(R.string.no_recmended_videos),
                            Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject content) {
                Toast.makeText(VideoPlayerActivity.this,
                        getString(R.string.no_recmended_videos),
                        Toast.LENGTH_LONG).show();
            }
        };

        ApiUtils.get(ServerAddressConstants.getQQLZAllVideoRandom(), params,
                responseHandler);
    }

    boolean isCanShake = true;

    /**
     * Dims the window to 0.7. The share popup's dismiss listener restores it.
     */
    final void showShareWindow() {
        shareWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
    }

    /**
     * Any message re-enables shaking. onSensorChanged posts one 5 s after each trigger.
     */
    Handler shakeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isCanShake = true;
        }

    };

    /**
     * Controller mode reports the duration cached from the TV. Local mode asks the player view, or
     * returns 0.
     */
    public long getDuration() {
        return isControllerMode() ? mediaDuration : (mVV != null ? mVV
                .getDuration() : 0);
    }

    /**
     * Shows the success banner and the poster, then switches the shared mode to controller. The
     * MSG_SHOW_POSTER it sends has no obj, so showPoster receives a null URL.
     */
    public void hasPushed() {
        com.vallelin.utils.Log.w("VideoPlayerActivity", "hasPushed");

        popResultView.setVisibility(View.VISIBLE);
        popResultView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.drop_down_enter));
        popResultView.setBackgroundResource(R.drawable.popu_result_bg);
        popuResultTextView.setTextColor(Color.parseColor("#173900"));
        popuResultImageView.setImageResource(R.drawable.action_success);
        popuResultTextView.setText(getResources().getString(R.string.hasPushed));
        autoHidePopup();

        mVideoPoster.setVisibility(View.VISIBLE);
        CurrentPlayerMode = PLAY_MODE_CONTROLLER;
        handler.sendEmptyMessage(MSG_SHOW_POSTER);
    }

    /**
     * For dongle setup, config_state 10 clears the click guard and retries postVideo, while 11 and
     * 12 only clear it. Missing data gives -1, which does nothing. For login, state 1 reloads the
     * page and resumes the comment action from login_extra: types 1 and 2 open the input popup and
     * type 3 votes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONFIG_DONGLE_REQUEST_CODE && resultCode == RESULT_OK) {
            int configState = -1;
            if (data != null) {
                configState = data.getIntExtra(
                        "config_state",
                        -1
                );
            }
            com.vallelin.utils.Log.i("CopyDongleConfigActivity.onActivityResult",
                    "onActivityResult,configState" + configState + "," + "requestCode:"
                            + requestCode);
            switch (configState) {
                case 10:
                    com.vallelin.utils.Log.i("CopyDongleConfigActivity.resultCode", "配置成功！");
                    isPostClick = false;
                    postVideo();
                    break;
                case 11:
                    com.vallelin.utils.Log.i("CopyDongleConfigActivity.resultCode", "配置失败！");
                    isPostClick = false;
                    break;
                case 12:
                    isPostClick = false;
                    com.vallelin.utils.Log.i("CopyDongleConfigActivity.resultCode", "配置取消！");
                    break;
                default:
                    break;
            }

        } else if (requestCode == REGISTER_REQUEST_CODE && resultCode == RESULT_OK) {
            int state =
                    data != null ? data.getIntExtra("login_state", -1) : -1;

            if (state == 1) {
                reloadUrl();

                CommentUrlUtil cuu = data.getParcelableExtra("login_extra");

                if (cuu != null
                        && (cuu.type == 1 || cuu.type == 2)) {
                    showDebunkPopWindow(cuu);
                    showSoftIME();
                } else if (cuu != null && cuu.type == 3) {
                    vote(cuu);
                }
            }
        }
    }

    /**
     * When the caller passes true but the shared mode is not controller, a placeholder image shows
     * instead of the URL. Every path leaves the poster visible.
     */
    final void showPoster(String url, boolean isControllerMode) {
        if (isControllerMode) {
            if (VideoPlayerActivity.isControllerMode()) {
                ImageLoadCacheUtil.getInstance().loadImage(mVideoPoster, url);
            } else {
                mVideoPoster.setImageResource(R.drawable.jiazai);
            }
        } else {
            ImageLoadCacheUtil.getInstance().loadImage(mVideoPoster, url);
        }

        mVideoPoster.setVisibility(View.VISIBLE);
    }

    /**
     * The same title goes to the header text and to the media controller.
     */
    final void showTitle(String title) {
        m_tv_title.setText(title);
        mMC.setFileName(title);
    }

    final void showVideoView() {
        mVideoPoster.setVisibility(View.GONE);
    }

    /**
     * Saves history and records the direction. While the episode index is in range, it requests
     * episodes[index] of the same video. Otherwise it moves to the next list item with
     * wrap-around, hands golden items to MSG_NEXT_VIDEO in local mode, and requests episode "0".
     * Controller mode also sets bForceToGetDetail.
     */
    public void next() {
        com.vallelin.utils.Log.i("VideoPlayerActivity", "next videoListData:" + videoListData);
        processHistory();
        mPlayOrientation = PLAY_ORIENTATION_NEXT;
        if (mCurrentEpisode >= 0 && mCurrentEpisode < mVideoDetailInfo.totalepisode) {
            com.vallelin.utils.Log.i("TSS", "next mVideoDetailInfo.episode:" + mCurrentEpisode
                    + " mVideoDetailInfo.totalepisode:" + mVideoDetailInfo.totalepisode);
            play(currentVideoItem.url, currentVideoItem.vid, getEpisode(this.mCurrentEpisode) + "", currentVideoItem
                    .golden, true);
        } else {
            com.vallelin.utils.Log.i("TSS", "next ");
            if (videoListData != null && videoListData.list.size() > 0) {
                videoListData.cur_order++;

                if (videoListData.cur_order > videoListData.list.size() - 1) {
                    videoListData.cur_order = 0;
                }

                currentVideoItem = (VideoSimpleInfoItem) videoListData.list
                        .get(videoListData.cur_order);

                if (!isControllerMode() && currentVideoItem.golden) {
                    handler.sendEmptyMessage(MSG_NEXT_VIDEO);
                    return;
                }
            }

            if (isControllerMode()) {
                bForceToGetDetail = true;
            }

            play(currentVideoItem.url, currentVideoItem.vid, "0", currentVideoItem.golden, true);
        }
    }

    /**
     * Any non-negative episode index re-requests episodes[index] of the same video. Only a
     * negative index steps back through the list with wrap-around, following the same golden and
     * controller rules as next().
     */
    public void pre() {
        com.vallelin.utils.Log.i("DongleMonitor", "pre 1 videoListData:" + videoListData
                + " mCE:" + mCurrentEpisode);
        processHistory();

        com.vallelin.utils.Log.i("DongleMonitor", "pre 2 videoListData:" + videoListData
                + " mCE:" + mCurrentEpisode);

        mPlayOrientation = PLAY_ORIENTATION_PRE;

        if (mCurrentEpisode >= 0) {
            com.vallelin.utils.Log.i("DongleMonitor", "pre 3 videoListData:" + videoListData
                    + " mCE:" + mCurrentEpisode);
            play(currentVideoItem.url, currentVideoItem.vid, getEpisode(this.mCurrentEpisode)
                    + "", currentVideoItem.golden, true);

        } else {
            if (videoListData != null && videoListData.list.size() > 0) {

                videoListData.cur_order--;

                if (videoListData.cur_order < 0) {
                    videoListData.cur_order = videoListData.list.size() - 1;
                }

                currentVideoItem = (VideoSimpleInfoItem) videoListData.list
                        .get(videoListData.cur_order);

                if (!isControllerMode() && currentVideoItem.golden) {
                    handler.sendEmptyMessage(MSG_PRE_VIDEO);
                    return;
                }
            }

            if (isControllerMode()) {
                bForceToGetDetail = true;
            }
            play(currentVideoItem.url, currentVideoItem.vid, "0", currentVideoItem.golden, true);
        }
    }

    /**
     * Always uploads a watch record, typed "bar" in controller mode and "app" in local mode. Then,
     * if the local position is positive, a position within 6 s of the end deletes the history row,
     * and any earlier position saves one. For example, with duration 600000 ms, position 595000
     * deletes the row and 500000 saves it.
     */
    final void processHistory() {

        hums.setVid(currentVideoItem.vid);
        hums.setEpisode(getEpisode() + "");
        hums.setUid(UserInfo.getCurUser().getName());

        if (df == null) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

        long duration = mVV.getDuration();
        hums.setWatch_date(df.format(new Date()));
        hums.setWatch_last(duration + "");
        hums.setWatch_pos(getCurPos() + "");
        hums.setWatch_type(isControllerMode() ? "bar" : "app");

        hums.doPushMsg(VideoPlayerActivity.this, null, null, null);

        if (null != mVV) {

            long currentPos = mVV.getCurrentPosition();
            if (currentPos > 0) {

                if ((6000 + currentPos) > mVV.getDuration()) {
                    HistoryUtil.deleteHistory(VideoPlayerActivity.this,
                            String.valueOf(currentVideoItem.vid), String.valueOf(getEpisode()));
                } else {
                    HistoryData historyData = new HistoryData();
                    historyData.setTitle(getTitle(mTitle, mVideoDetailInfo.episode));
                    historyData.setUrl(mCurrentUrl);
                    historyData.setVid(currentVideoItem.vid);
                    historyData.setCurrentTime((int) currentPos);
                    historyData.setSource("");
                    historyData.setLogoUrl(mVideoDetailInfo.videoPosterUrl);
                    historyData.setEpisode(getEpisode());
                    HistoryUtil.saveHistory(VideoPlayerActivity.this,
                            historyData);

                    Log.i("Player", "play url:" + currentVideoItem.url + " ,time:" + currentPos
                            + " play mVideoDetailInfo.videoPosterUrl:"
                            + mVideoDetailInfo.videoPosterUrl
                            + " historyData.setCurrentTime:"
                            + historyData.getCurrentTime());
                }

                Log.i("VideoPlayerActivity", "play - " + currentVideoItem.url + " VID:"
                        + currentVideoItem.vid + " ,time:" + currentPos);
            }
        }
    }

    /**
     * Pushes the current URL to the TV, or starts dongle setup when none is connected. isPostClick
     * blocks repeats until it is released. The refresh broadcast is sent from a new thread on both
     * paths.
     */
    public void postVideo() {
        com.vallelin.utils.Log.e("VideoPlayerActivity", "postVideo");

        if (isPostClick) {
            return;
        }

        isPostClick = true;

        Log.e("WebActivity", "mTVAdaptation : " + mTVAdaptation + "   isconnected:"
                + (mTVAdaptation != null && mTVAdaptation.isConnected()));

        processHistory();

        if (mTVAdaptation != null && mTVAdaptation.isConnected()) {
            // With KEY_STOP_PUSH set, the guard is not released here.
            if (!PreferencesUtil.getInstance(VideoPlayerActivity.this).getBoolean(
                    "KEY_STOP_PUSH")) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isPostClick = false;
                    }
                }, 1000);
            }

            VibratorUtil.getInstance(VideoPlayerActivity.this).vibrate();

            Log.e("WebActivity", "canPost : " + canPost);

            handler.sendEmptyMessage(MSG_STOP_USER);
            handler.sendEmptyMessage(MSG_SHOW_POSTER);

            // Marks the push as coming from this app before sending it. The first argument differs
            // from the stop command in stop_post_video.
            ContinuePlayServices.bSelfPush = true;
            mTVAdaptation.skyPushMedia(String.valueOf(1),
                    VideoPlayerActivity.LIVE_TYPE,
                    "test",
                    mCurrentUrl,
                    getSharedPreferences("SP", MODE_PRIVATE)
                    .getString("devSN", "historyUser"));

            hasPushed();
        } else {
            // Stops the service's device search before opening setup. onActivityResult retries the
            // push when setup reports success.
            Intent intent_stop = new Intent(this, MainService.class);
            intent_stop.putExtra("service_oprate", "stop_always_search");
            startService(intent_stop);

            Intent intent = new Intent(this, CopyDongleConfigActivity.class);
            intent.putExtra("media_title","VideoPlayer");
            intent.putExtra("media_url", currentVideoItem.url);
            startActivityForResult(intent, CONFIG_DONGLE_REQUEST_CODE);
        }

        new Thread() {
            public void run() {
                sendBroadcast(new Intent("refresh_post_video_list"));
            }
        }.start();
    }

    /**
     * Background worker that either adds (type 0) or removes (type 1) a video from the local collect
     * table. It keeps the activity's collect list in step, logs the action and posts it to the server.
     */
    static class CollectThread
      extends Thread
    {
      /**
       * These are the type codes run() switches on. Any other type does nothing except clear the
       * running flag.
       */
      public static final int COLLECT = 0;
      public static final int UN_COLLECT = 1;
      /**
       * Response handler for the removal request. It is kept as a field so the UI-thread runnable
       * can assign and pass it.
       */
      AsyncHttpResponseHandler ahrh1;
      ApiParams api;
      final VideoPlayerActivity activity;
      /**
       * Starts true at construction, so collectOrUncollect treats the thread as busy until run()
       * finishes.
       */
      private boolean isRunning = true;
      private final String mEpisode;
      private final int mType;
      private final String mUrl;
      private final String mVid;
      private final String mTitle;
      private final String mRs;
      private final ContentResolver mContentResolver;
      private final Handler mHandler;
  
      public CollectThread(VideoPlayerActivity activity, int type, String url, String vid, String episode, String title, String rs, String logoUrl, ContentResolver resolver, Handler handler)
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
          activity.df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
      }
  
      public boolean isRunning()
      {
        return this.isRunning;
      }

      // Rows saved while no user is logged in get the fixed uid "nologin".
      private void insertRow()
      {
        ContentValues values = new ContentValues();
        values.put("source", this.mRs);
        values.put("title", this.mTitle);
        values.put("webUrl", this.mUrl);
        values.put("image", this.activity.mLogoUrl);
        values.put("vid", this.mVid);
        values.put("episode", this.mEpisode);
        values.put("date", this.activity.df.format(new Date()));
        values.put("uid", UserInfo.getCurUser().isLogined() ? UserInfo.getCurUser().getName() : "nologin");
        this.mContentResolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, values);
        // This list is changed from this worker thread, and from the UI thread on the removal
        // failure path.
        this.activity.mCollectList.add(this.mVid);
      }
  
      @Override
      public void run()
      {
        switch (this.mType)
        {
        // Adding inserts the row first, then logs and prepares the server request. The post itself
        // is handed to VideoPlayerActivityCollectPostRunnable on the UI thread.
        case 0: 
          insertRow();
      

          // The last argument of the log call follows the action: 0 here for add, 1 in the removal
          // case.
          LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mVid, 0);
      

          VideoDetailInfo info = this.activity.mVideoDetailInfo;
      
          this.api = new ApiParams();
      

          // The server request takes the vid from the activity's current video item, not from mVid.
          // The episode comes from this thread.
          this.api.with(this.activity.getString(R.string.key_favorite_vid), this.activity.currentVideoItem.vid);
          this.api.with(this.activity.getString(R.string.key_favorite_uid), UserInfo.getCurUser().name);
          this.api.with(this.activity.getString(R.string.key_favorite_date), this.activity.df.format(new Date()));
          this.api.with(this.activity.getString(R.string.key_favorite_episode), this.mEpisode);
      
          this.activity.runOnUiThread(new VideoPlayerActivityCollectPostRunnable(this));
          break;
        case 1: 
          // The delete matches both vid and episode, so other episodes of the same video stay in the
          // table. The in-memory list drops the vid itself.
          this.mContentResolver.delete(DataBaseHelper.VideoCollect.CONTENT_URI, "vid=? AND episode=? ", new String[] { this.mVid, this.mEpisode });
          this.activity.mCollectList.remove(this.mVid);
      
          LogSubmitUtil.DPCollectionLog(MainActivity.phoneUuid, 0, this.mTitle, this.mRs, this.mVid, 1);
      


          this.api = new ApiParams();
          this.api.with(this.activity.getString(R.string.key_favorite_vid), this.activity.currentVideoItem.vid);
          this.api.with(this.activity.getString(R.string.key_favorite_uid), UserInfo.getCurUser().name);
          this.api.with(this.activity.getString(R.string.key_favorite_date), this.activity.df.format(new Date()));
          this.api.with(this.activity.getString(R.string.key_favorite_episode), this.mEpisode);
      
          this.activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // The response handler is created inside the UI-thread runnable, so its callbacks are
              // delivered on that thread.
              CollectThread.this.ahrh1 = new AsyncHttpResponseHandler()
              {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                  // On success the favorite flag is cleared and two messages go to the activity's
                  // handler; the second carries the favorite button as obj.
                  CollectThread.this.activity.mVideoDetailInfo.bVideoFavorite = false;
                  CollectThread.this.activity.handler.sendEmptyMessage(MSG_ENABLE_FAVORITE);
                  Message message = Message.obtain();
                  message.what = MSG_CHECKCOLLECT;
                  message.obj = CollectThread.this.activity.mBtnFavorite;
                  CollectThread.this.activity.handler.sendMessage(message);
                  SessionUtil.saveValidateCookies();
                }
            
                // A failed removal puts the row back, re-adds the vid and marks the button
                // collected again, undoing the flip made in collectOrUncollect.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                  CollectThread.this.insertRow();
                  CollectThread.this.activity.mIsCollect = true;
                  CollectThread.this.activity.changeCollectState(CollectThread.this.activity.mBtnFavorite, true);
                }
              };
              ApiUtils.post(ServerAddressConstants.getQQLZVideoUnFavorite(), CollectThread.this.api, CollectThread.this.ahrh1);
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

    /**
     * Fetches the episode list for a vid, stores it on the activity and plays the entry at cur_order.
     */
    static class GetCategoryListThread
      extends Thread
    {
      final VideoPlayerActivity activity;
      private int episode;
      private boolean bPush;
      private String vid;
      private String mResourceUrl;
  
      public GetCategoryListThread(VideoPlayerActivity activity, String vid, String url, int episodeNumber, boolean isPush)
      {
        this.activity = activity;
        this.mResourceUrl = url;
        this.vid = vid;
        this.episode = episodeNumber;
        this.bPush = isPush;
      }
  
      @Override
      public void run()
      {
        // The thread prepares a Looper and, once a request is sent, runs Looper.loop() until the
        // response arrives.
        Looper.prepare();
        boolean bRequested = false;
        // A blocking network call on this thread. Its result replaces the activity's list even
        // when null, which is why the list-stepping handlers check for null.
        this.activity.videoListData = ServerRequestUtil.getCategoryList(this.vid, this.mResourceUrl);
        if ((this.activity.videoListData != null) && (this.activity.videoListData.list != null) && (this.activity.videoListData.list.size() > 0)) {
          try
          {
            // Plays the entry at the list's own cur_order, which also becomes the activity's
            // current item.
            VideoSimpleInfoItem item = (VideoSimpleInfoItem)this.activity.videoListData.list.get(this.activity.videoListData.cur_order);
            this.activity.currentVideoItem = item;
            Log.e("TSS", "LIST episode:" + this.episode);
            if (this.bPush) {
              // For a push, a positive episode number is kept. Zero or less is looked up from the
              // item's vid.
              this.episode = (this.episode > 0 ? this.episode : this.activity.getEpisode(item.vid));
            }
            // Without a push, playback starts only in controller mode, using the original resource URL
            // with empty vid and episode.
            if (!this.bPush) {
              if (VideoPlayerActivity.isControllerMode()) {
                this.activity.play(this.mResourceUrl, "", "", item.golden, this.bPush);
                bRequested = true;
              }
            } else {
              this.activity.play(item.url, item.vid, String.valueOf(this.episode), item.golden, this.bPush);
              bRequested = true;
            }
          } catch (Exception e) {
            Log.e("VideoPlayerActivity", "Exception:" + e.getMessage());
          }
        } else {
          Log.e("VideoPlayerActivity", "videoListData is null");
        }
        // play() created its response handler on this thread, so the callbacks run inside this
        // loop, and quitWorkerLooper there ends it.
        if (bRequested) {
          Looper.loop();
        }
      }
    }

    /**
     * Passes push check results to the activity: what 100 means failure and 101 success. Other codes
     * are ignored.
     */
    static class PushHandler
      extends Handler
    {
      public static final int PUSH_FAILED_CHECK = 100;
      public static final int PUSH_SUCCEED_CHECK = 101;
      final VideoPlayerActivity activity;
  
      /**
       * Created in onCreate on the main thread, so failure and success checks run there and may
       * touch the banner views.
       */
      PushHandler(VideoPlayerActivity activity)
      {
        this.activity = activity;
      }
  
      @Override
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
        case 100: 
          this.activity.pushFail();
          break;
        case 101: 
          this.activity.pushSucceed();
          break;
        }
      }
    }

    /**
     * Every 100 ms, sends the latest progress value as the dongle volume until aband() is called.
     */
    static class VolumeThread
      extends Thread
    {
      final VideoPlayerActivity activity;
      private int volumeprogress = 0;
      private int volumeoldProgress = 0;
      private boolean isAband = false;
  
      public VolumeThread(VideoPlayerActivity activity, int i)
      {
        this.activity = activity;
      }
  
      public void aband()
      {
        this.isAband = true;
      }
  
      @Override
      public void run()
      {
        // The value is sent on every tick, even if unchanged. An interrupt only cuts the sleep short;
        // only aband() ends the loop.
        while (!this.isAband) {
          try
          {
            Thread.sleep(100L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
          Log.e("TSS", "volumeprogress:" + this.volumeprogress + " volumeoldProgress:" + this.volumeoldProgress);
          // mTVAdaptation must stay non-null for as long as this loop runs.
          this.activity.mTVAdaptation.setDongleVoice(this.volumeprogress);
          this.volumeoldProgress = this.volumeprogress;
        }
      }
  
      /**
       * Only the last value set before a tick is sent, so earlier values in between are skipped.
       */
      public void setProgress(int progress)
      {
        this.volumeprogress = progress;
      }
    }
}
