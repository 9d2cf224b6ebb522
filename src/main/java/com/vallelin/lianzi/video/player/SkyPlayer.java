/*
 * Full-screen video player activity that turns a media resource, passed by intent or restored from
 * saved state, into playback on a SurfaceView. onCreate builds the MediaRes for the media
 * location, onResume adds the surface, and surface creation starts the current item: items needing
 * a parsed address go through a loader, and others play their URL directly. onUrlPrepared creates
 * or resets the player wrapper and prepares it asynchronously, and the listener classes feed
 * buffering, preparation, info, error and completion back into this activity's package-visible
 * fields. A popup control window and a touch listener handle pause, episode changes, seeking,
 * volume and screen mode.
 */
package com.vallelin.lianzi.video.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.video.cache.CacheHolder;
import com.vallelin.lianzi.video.player.model.InternetMediaRes;
import com.vallelin.lianzi.video.player.model.LocalMediaRes;
import com.vallelin.lianzi.video.player.model.MediaRes;
import com.vallelin.lianzi.video.player.model.OnlineChannelMediaRes;
import com.vallelin.lianzi.video.player.model.OnlineProgramMediaRes;
import com.vallelin.lianzi.video.player.model.SkyDSPMediaType;
import com.vallelin.lianzi.video.player.ui.SkyLoadingWindow;
import com.vallelin.lianzi.video.player.ui.SkyLoadingWindow.LoadingState;
import com.vallelin.lianzi.video.player.ui.SkyPlayerControlWindow;
import com.vallelin.lianzi.video.plugin.VideoURLResult;
import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.List;

public class SkyPlayer extends FragmentActivity implements SkyPlayerControlWindow.Callback{
	/**
	 * Screen modes in the order onScreenSizeChanged cycles through them: 0, 1, 2, then back to 0.
	 */
	public static final int SCREEN_MODE_FULLSCREEN = 0;
	public static final int SCREEN_MODE_16_9 = 1;
	public static final int SCREEN_MODE_ORIGINAL = 2;
	/**
	 * Null until onUrlPrepared creates it, and null again after releaseMediaPlayer, which the
	 * surface callback calls when the surface goes away.
	 */
	IPlayerWrapper   mMediaPlayer = null;
	ViewGroup  mRoot = null;
	private  SurfaceView  mSurfaceView = null;
	/**
	 * Resume position from the intent's seek_pos; PreparedListener compares it with the traced
	 * position and then clears it.
	 */
	int   mSeek = 0;
	MediaRes mRes = null;
	private SkyDSPMediaType mMediaLocation ;
	/**
	 * The initial value is replaced in onCreate: full screen by default, or original size for
	 * local media.
	 */
	private int mScreenMode = SCREEN_MODE_16_9;

	private IPlayerWrapper.OnPreparedListener  mOnPreparedListener = 
			new PreparedListener(this);	

	private IPlayerWrapper.OnCompletionListener  mOnCompletionListener = 
				new CompletionListener(this);

	
	/**
	 * Shared by every restartLoader call in parseUrlAndPlay.
	 */
	private LoaderCallbacks<VideoURLResult> mUrlCallback = 	new UrlLoaderCallback(this);
	
	/**
	 * Created while the activity is constructed, so it posts to the main thread; it runs the
	 * delayed loading-window show and the post-prepare seek.
	 */
	Handler mHandler = new Handler();
	@Override
	protected void onStop() {
		super.onStop();
	};
	
	/**
	 * Traceable means internet media plus the setting checked by CommonUtils.isTraceable; the
	 * no-argument overload also requires a live player.
	 */
	public boolean isTraceable(Context context) {
		return ( mMediaLocation == SkyDSPMediaType.INTERNET  && CommonUtils.isTraceable(context));
	}

	
	/**
	 * Does nothing before a player exists, so taps during the initial load do not open the
	 * controls.
	 */
	final void togglePlayWindow() {
		
		if (mMediaPlayer != null) {
			if (mSkyWindow != null && mSkyWindow.isShowing()) {
				dismissSkyWindow();
			} else {
				showSkyWindow();
			}
		}
	}

	
	
	// 全屏
	final void fullscreen(boolean on) {
		// Adds or clears FLAG_FULLSCREEN in the window attributes and toggles
		// FLAG_LAYOUT_NO_LIMITS; showSkyWindow turns it off while the controls are up, and the
		// controls' dismiss listener turns it back on.
		WindowManager.LayoutParams params = 
				getWindow().getAttributes();

		if (on) {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
			getWindow().setAttributes(params); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			 getWindow().setAttributes(params); 
			 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	
	final void showSkyWindow() {

		// The control window is built lazily and dropped on dismiss, so each show after a dismiss
		// creates a fresh window bound to the current mRes.
		if (mSkyWindow == null) {
			mSkyWindow = new SkyPlayerControlWindow(this,  mRes,  this, mOnTouchListener);
			mSkyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
    			
    			@Override
    			public void onDismiss() {
    				fullscreen(true);
    				mSkyWindow = null;
    			}
    		});
		} 
		fullscreen(false);
		// Shown 25 dp below the top of the root view, converted to pixels for this display.
		int offset = CommonUtil.dip2px(this, 25);
		mSkyWindow.showAtLocation(mRoot, Gravity.TOP, 0, offset);
	}

	/**
	 * Common entry for playing a resolved address: it shows the loading window in the
	 * resource-loading state, finishes on an empty URL, creates the player on first use or resets
	 * the existing one, then sets the source and prepares asynchronously so PreparedListener can
	 * start playback.
	 */
	protected void onUrlPrepared(String url) {
		
		showLoadingWindow();
		if (mLoadingWindow != null) {
			mLoadingWindow.setLoadingState(LoadingState.RESOURCE_LOADING);
		}
		
		// A null or empty address ends the activity instead of preparing.
		if (TextUtils.isEmpty(url)) {
			Log.e("cody", "url is null");
			finish();
			return;
		}
		
		if (mMediaPlayer == null) {
			Log.i("cody", "onUrlPrepared new ObbetiaMediaPlayer()");
			initMediaPlayer();
		} else {
			Log.i("cody", "skymediaplayer reset");
			mMediaPlayer.reset();
		}
		
		try {
			Log.i("cody", "skymediaplayer prepareAsync url = " + url);
			// Exceptions from setting the source or preparing are only printed.
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 截取偶数
	 */
	private int toEven(int odd) {
		// Rounds an odd value down to the even value below it, so 1279 becomes 1278; odd negatives
		// also step down, so -3 becomes -4.
		return odd % 2 != 0 ? odd - 1 : odd;
	}
	
	/**
	 * 等比例 压缩或放大视频画面
	 */
	private int[] equalProportionSize(int outWidth, int outHeight,
			int orginWidth, int orginHeight) {
		int[] screenSize = new int[2];
		
		int showWidth = outWidth;
		int showHeight = outHeight;
		Log.i("updateScreenMode", "equalProportionSize 屏幕原始尺寸 screenWidth = "
				+ outWidth + ";screenHeight = " + outHeight);
		Log.i("updateScreenMode", "equalProportionSize 视频原始尺寸 orginWidth = "
				+ orginWidth + ";orginHeight = " + orginHeight);
		// A zero video dimension would divide by zero, so the full output area is returned
		// unchanged.
		if (orginWidth == 0 || orginHeight == 0) {
			screenSize[0] = outWidth;
			screenSize[1] = outHeight;
		} else {
			// 实现等比例自动等比例缩小显示
			float xScale = outWidth * 1.0f / orginWidth; // 先按照X轴进行匹配缩小
			float yScale = outHeight * 1.0f / orginHeight; // 再按照Y轴进行匹配缩小
			// The smaller scale keeps the whole picture inside the output; for example, a
			// 1280x1024 output and a 16x9 source give scales 80 and about 113.8, so the result is
			// 1280x720.
			float scale = Math.min(xScale, yScale);
			showWidth = (int) (scale * orginWidth);
			showHeight = (int) (scale * orginHeight);
			// 截取偶数数据
			showWidth = toEven(showWidth);
			showHeight = toEven(showHeight);
			screenSize[0] = showWidth;
			screenSize[1] = showHeight;
		}
		Log.i("cody", "equalProportionSize 缩放后的视频尺寸 showWidth = " + showWidth
				+ ";showHeight = " + showHeight);
		return screenSize;
	}

	/**
	 * 用于更新画面比例
	 */
	final void updateScreenMode() {
		
		// Computes the surface buffer size for mScreenMode from the display metrics and applies it
		// with setFixedSize; original mode reads the video size, so it needs a created player.
		int width = 0 ;
		int height = 0 ;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mWidth = dm.widthPixels;
		int mHeight = dm.heightPixels;

		Log.i("updateScreenMode", "updateScreenMode mWidth = " + mWidth
				+ ";mHeight = " + mHeight);
		if (mScreenMode == SCREEN_MODE_FULLSCREEN) {
			// 铺满全屏
			width = mWidth;
			height = mHeight;
		} else if (mScreenMode == SCREEN_MODE_ORIGINAL) {
			// 视频原始尺寸显示
			width = mMediaPlayer.getVideoWidth();
			height = mMediaPlayer.getVideoHeight();
			// The original size is kept only when it fits; a larger video is scaled down, so
			// 2560x1440 on a 1280x720 display uses scale 0.5 and becomes 1280x720.
			if (width > mWidth || height > mHeight) {
				int[] screenSize = equalProportionSize(mWidth, mHeight, width,
						height);
				width = screenSize[0];
				height = screenSize[1];
			}
		} else if (mScreenMode == SCREEN_MODE_16_9) {
			// 16:9的尺寸进行显示
			int[] screenSize = equalProportionSize(mWidth, mHeight, 16, 9);
			width = screenSize[0];
			height = screenSize[1];
			Log.i("updateScreenMode", "mScreenMode == sixteenToNine "
					+ screenSize[0] + " : " + screenSize[1]);
		} 
		
		Log.i("updateScreenMode", "width = " + width + ";height = " + height);
		mHolder.setFixedSize(width, height);// 用于调整分辨率大小
	}
	
	@Override
	public void onScreenSizeChanged(View view) {
		// Cycles full screen, 16:9, original and back; for example, from original (2) the
		// increment gives 3 and the modulo returns 0.
		++mScreenMode;
		mScreenMode %= 3; 
		ImageView screenIcon = (ImageView)view;
		if (mScreenMode == SCREEN_MODE_FULLSCREEN) {
			screenIcon.setImageResource(R.drawable.full_view_normal);
		} else if (mScreenMode == SCREEN_MODE_ORIGINAL) {
			screenIcon.setImageResource(R.drawable.original_view_normal);
		}  else if (mScreenMode == SCREEN_MODE_16_9) {
			screenIcon.setImageResource(R.drawable.small_view_normal);
		}
		updateScreenMode();
	}
	
	private IPlayerWrapper.OnErrorListener mOnErrorListener = 
			new ErrorListener(this);

	// 音量控制
	public int[] getCurrentVolume() {
		// Index 0 is the music stream's maximum and index 1 its current level; the touch listener
		// clamps volume offsets to this range.
		int[] volumn = new int[2];
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		volumn[0] = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumn[1] = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		return volumn;	 
	}
	
	// 音量控制
	public void setVolume(int volume) {
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Flags 0 sets the level without showing the system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	final void playNewItem() {
		// Requires mRes; SurfaceCallback calls this each time the surface is created, which
		// replays the current item from its URL or through the parse loader.
		if (mRes.isNeedParseUrl()) {
			parseUrlAndPlay();
		} else {
			onUrlPrepared(mRes.getMovieUrl());
		}
	}
	
	public boolean isPlaying() {
		return mMediaPlayer != null  && mMediaPlayer.isPlaying();
	}
	
	public int getDuration() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
	}
	
	public int getCurrentPosition() {
		// Reports 0 while paused or stopped, so getProgress computes seeks from 0 when nothing is
		// playing.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}
	
	public void play() {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	/**
	 * 更新播放进度条
	 */
	
	@Override
	public void onUpdatePlayMessage(TextView textView, TextView durationView, SeekBar seekBar) {
		
		// The seek bar range is 0 to 100, so 30000 ms of 120000 ms sets progress 25; the secondary
		// bar shows the last buffering percent from BufferingListener.
		if (mMediaPlayer != null) {
			int cur = mMediaPlayer.getCurrentPosition();
			int duration = mMediaPlayer.getDuration();
			textView.setText(CommonUtils.timeFormat(cur));
			durationView.setText("/" + CommonUtils.timeFormat(duration));
			seekBar.setProgress((int)(cur * 100.0 / duration));
			seekBar.setSecondaryProgress(mBufferPercent);
		} 
	
	}
	
	/**
	 *  当进度条发生改变时，重设seekPos
	 */
	@Override
	public void onPlayProgressChanged(int progress) {
		if (mMediaPlayer != null) {
			int duration = mMediaPlayer.getDuration();
			// Maps a 0-100 progress back to a position, so progress 25 of a 120000 duration seeks
			// to 30000.
			int seekPos = (int)(progress * 0.01 * duration);
			Log.i("cody", "SkyPlayer onPlayProgressChanged " + CommonUtils.timeFormat(seekPos));
			mMediaPlayer.seekTo(seekPos);
		}
	}
	
	@Override
	public void onPlay(View view) {
		// Toggles between pause and resume and swaps the button icon to match; it expects the
		// player to exist.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			((ImageView)view).setImageResource(R.drawable.resume_selector);
		} else if (!mMediaPlayer.isPlaying()){
			mMediaPlayer.resume();
			((ImageView)view).setImageResource(R.drawable.pause_selector);
		}	
	}

	@Override
	public void onNext() {
		Log.i("cody", "播放下一集");
		// Stops a playing item, then advances the resource and plays the next one through the
		// parse path; with no next item the activity finishes.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		if (mRes != null && mRes.hasNext()) {
			mRes.next();
			parseUrlAndPlay();
		} else {
			this.finish();
		}
	}
	
	@Override
	public void onEpisodeNewItem(int position) {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// Jumps to the given episode index of mRes and plays it through the same path as next and
		// previous.
		mRes.setCurrentIndex(position);
		parseUrlAndPlay();
	}
	
	@Override
	public void onPrevious() {
		Log.i("cody", "播放上一集");
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// Unlike onNext, having no previous item leaves the activity open.
		if (mRes != null && mRes.hasPrevious()) {
			mRes.previous();
			parseUrlAndPlay();
		}
	}
	
	/**
	 * 解析视频地址并播放
	 */
	private void parseUrlAndPlay() {
		// Hides the controls first. Items that need parsing show the loading window and restart
		// the loader keyed by this activity's hash code, so a new request replaces any earlier
		// one; other items go straight to onUrlPrepared.
		dismissSkyWindow();
		if (mRes != null && mRes.isNeedParseUrl()) {
			String parseableUrl = mRes.getParseableUrl();
			if (!TextUtils.isEmpty(parseableUrl)) {
				showLoadingWindow();
				Bundle params = new Bundle();
				params.putString("url", parseableUrl);
				getSupportLoaderManager().restartLoader(this.hashCode(), params, mUrlCallback);
			} else {
				// An item that needs parsing but has no parseable address ends the activity.
				finish();
			}
		} else {
			onUrlPrepared(mRes.getMovieUrl());
		}
	}
	
	/**
	 * Last percentage from BufferingListener, 0 until the first update.
	 */
	int mBufferPercent = 0;
	// 监听OnBufferingUpdate
    private IPlayerWrapper.OnBufferingUpdateListener mOnBufferingUpdateListener = 
			new BufferingListener(this);
    
    /**
     * Set by addSurfaceView and refreshed by SurfaceCallback.surfaceCreated; initMediaPlayer and
     * updateScreenMode both read it.
     */
    SurfaceHolder mHolder = null;
	private SurfaceHolder.Callback mSurfaceCallback =
			new SurfaceCallback(this);
	
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView for the title bar removal to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		boolean isDlnaAutoOpen = CommonUtils.isDlnaAutoOpen(getApplicationContext());
		if( isDlnaAutoOpen){//打开Dlna连接
			bindDlnaService();
		}
		//释放缓存数据
		CacheHolder cacheHolder = CacheHolder.getInstance(this);
		cacheHolder.release();
		
		setContentView(R.layout.movie_play_context);
	
		getWindow().setFormat(PixelFormat.UNKNOWN); 
		SysApplication.getInstance().addActivity(this);
		
		// Default mode for this activity; local media switches to original size below.
		mScreenMode = SCREEN_MODE_FULLSCREEN;
		
		// 获取传递过来的参数
		if (savedInstanceState != null) {
			// A restore rebuilds an empty resource of the saved type and lets it read its own
			// state from the bundle; onSaveInstanceState writes media_location for this.
			mMediaLocation = (SkyDSPMediaType)savedInstanceState.getSerializable("media_location");
			if (mMediaLocation == SkyDSPMediaType.INTERNET) {
				mRes = new InternetMediaRes();
			} else if (mMediaLocation == SkyDSPMediaType.ONLINE_CHANNEL) {
				mRes = new OnlineChannelMediaRes();
			} else if (mMediaLocation == SkyDSPMediaType.ONLINE_PROGRAM) {
				mRes = new OnlineProgramMediaRes();
			} else if(mMediaLocation == SkyDSPMediaType.LOCAL){
				mScreenMode = SCREEN_MODE_ORIGINAL;
				mRes = new LocalMediaRes(); 
			} 
			mRes.onRestoreInstanceState(savedInstanceState);
		} else {
			//　[实时传递数据]
			Intent intent = getIntent();
			mMediaLocation = (SkyDSPMediaType)intent.getSerializableExtra("media_location");
			String data = intent.getStringExtra("data");
			// seek_pos is read only from a fresh intent; a restore leaves mSeek at 0.
			mSeek = intent.getIntExtra("seek_pos", 0);
			int currentIndex = intent.getIntExtra("current_index", 0);
			if (mMediaLocation == SkyDSPMediaType.INTERNET) { 
				// Internet media carries the parent item as JSON under parent and the episode list
				// as a JSON array under data.
				String fatherData = intent.getStringExtra("parent");
				currentIndex = intent.getIntExtra("current_index", 0);
				Media media = JSON.parseObject(fatherData, Media.class);
				List<Media> episodes = JSON.parseArray(data, Media.class);
				mRes = new InternetMediaRes(media, "", episodes, currentIndex);
			} else if(mMediaLocation == SkyDSPMediaType.LOCAL){//[本地播放类型]
				String fileName = intent.getStringExtra("file_path");
				String selectedPath = intent.getStringExtra("real_url");
				mRes = new LocalMediaRes(fileName, selectedPath);
				mScreenMode = SCREEN_MODE_ORIGINAL;
			}
			else if (mMediaLocation == SkyDSPMediaType.ONLINE_CHANNEL) {
				List<EpgChannel> episodes = JSON.parseArray(data, EpgChannel.class);
				mRes = new OnlineChannelMediaRes(episodes, currentIndex);
			} else if (mMediaLocation == SkyDSPMediaType.ONLINE_PROGRAM) {
				List<EpgProgram> programs = JSON.parseArray(data, EpgProgram.class);
				mRes = new OnlineProgramMediaRes(programs, currentIndex);
			}
		} 
				
		Log.i("cody", "SkyPlayer onCreate");
		// Playback does not start here: onResume adds the surface, and surface creation triggers
		// playNewItem.
		fullscreen(true);
	}

	private TVAdaptation mTVAdaptation =null;
	private boolean mDlnaBound = false;
	private void bindDlnaService(){
		Intent intent = new Intent(this, MainService.class);
		// mDlnaBound records the bind so onDestroy unbinds only when a bind was made.
		bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
		mDlnaBound = true;
	}
	private ServiceConnection mServiceConnection = new DlnaServiceConnection(this);
	/**
	 * Called from onResume only while mSurfaceView is null, so the surface and touch listener are
	 * created once per activity instance.
	 */
	private void initView() {
		mRoot = (ViewGroup)findViewById(R.id.movie_play_id);
		addSurfaceView();
		mOnTouchListener = new CodyOnTouchListener(this);
		mRoot.setOnTouchListener(mOnTouchListener);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("cody", "SkyPlayer onSaveInstanceState");
		// Resource state is written first, then the location that onCreate uses to choose the
		// resource class on restore.
		mRes.onSaveInstanceState(outState);
		outState.putSerializable("media_location", mMediaLocation);
		super.onSaveInstanceState(outState);
		
	}
	
	final boolean isTraceable() {
		// Requires a live player, which also guards the position reads in onPause.
		if (mMediaPlayer != null && isTraceable(getApplicationContext())) {
			return true;
		}
		return false;
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		} 
		// On pause, a traceable item records its position and duration through mRes.trace so
		// PreparedListener can resume from it; the cast holds because traceable implies internet
		// media, which onCreate always backs with InternetMediaRes.
		if(isTraceable()  ){  
			Log.i("cody", "onStop 保存记录");
			int cur = mMediaPlayer.getCurrentPosition();
			int duration = mMediaPlayer.getDuration();
			mRes.trace(getApplicationContext(), cur, duration);
			saveOnlineHistory((InternetMediaRes)mRes,cur, duration);
		}

		// Releases the wake lock taken in onResume.
		this.stayAwake(false);
	}
	
	private void saveOnlineHistory(final InternetMediaRes media,final int current,final int total) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}
	
	final void releaseMediaPlayer() {
		if (mMediaPlayer != null) {

			// Stop, release, then null out; clearing the field ends DismissLoadingThread's loop
			// and makes the next onUrlPrepared create a new player.
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			
		}
	}
	
	

	private void initMediaPlayer() {
		Log.i("cody", "   initMediaPlayer  ");
		// The factory's flag is true only for online channel and online program media.
		mMediaPlayer = SkyPlayerFactory.createPlayer(mMediaLocation == SkyDSPMediaType.ONLINE_CHANNEL || mMediaLocation ==  SkyDSPMediaType.ONLINE_PROGRAM);
		// All listeners and the display are attached before any data source is set, so callbacks
		// from the first prepare reach this activity.
		mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setDisplay(mHolder);
	}
	
	
	protected void startDismissLoadingWindow() {
		// Starts a new thread on each call; each thread stops on its own once playback advances or
		// the player is released.
		new DismissLoadingThread(this).start();
	}

	private PowerManager.WakeLock mWakeLock = null;
	private void stayAwake(boolean awake) {
		// No-op until initWake has created the lock; the isHeld checks keep it from acquiring
		// twice or releasing a lock that is not held.
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
	}

	// 监听OnInfo
	private IPlayerWrapper.OnInfoListener mOnInfoListener = 
			new InfoListener(this);
	
	final void releaseLoadingWindow() {
		Log.i("cody", " releaseLoadingWindow");
		// The field is cleared even when the window was not showing, so the next showLoadingWindow
		// builds a fresh one.
		if (mLoadingWindow != null && mLoadingWindow.isShowing()) {
			mLoadingWindow.dismiss();
		}
		mLoadingWindow = null;
	}

	private void addSurfaceView() {
		
		mSurfaceView = new SurfaceView(this);

		LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);


		mSurfaceView.setLayoutParams(lp);
		mRoot.addView(mSurfaceView);
		mHolder = mSurfaceView.getHolder();
		// Only decode type 1 changes the surface type; any other value keeps the default.
		int decodeType = CommonUtils.getDecodeType(getApplicationContext());
		if (decodeType == 1) {//软解
			Log.i("cody", " decodeType = " + decodeType);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	
		}
		
		// This callback drives playback: SurfaceCallback plays the item when the surface is
		// created and releases the player when it is destroyed.
		mHolder.addCallback(mSurfaceCallback);
	}
	
	private CodyOnTouchListener mOnTouchListener = null;
	
	SkyLoadingWindow mLoadingWindow= null;
	final void showLoadingWindow() {
		Log.i("", " showLoadingWindow ");
		// Creates the window once at full screen size; its dismiss listener opens the controls
		// only if playback is running at that moment.
		if (mLoadingWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
			int[] screenSize = CommonUtils.getScreenSize(this);
			mLoadingWindow = new SkyLoadingWindow(contentView, screenSize[0], screenSize[1]);

			mLoadingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						showSkyWindow();
					}
				}
			});
		}
	

		if (!mLoadingWindow.isShowing()) {
			mLoadingWindow.setLoadingState(LoadingState.CONNECT_TO_SERVER);
			// The show is deferred by 100 ms and rechecks the field, since releaseLoadingWindow
			// may have cleared it in the meantime.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (mLoadingWindow != null) {
						mLoadingWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
					}
					
				}
			}, 100);
		}
	}

	SkyPlayerControlWindow mSkyWindow = null;


	private void dismissSkyWindow() {
		// Clears the reference in every case, so the next showSkyWindow builds a new control
		// window.
		if (mSkyWindow != null && mSkyWindow.isShowing()) {
			mSkyWindow.dismiss();
		}
		mSkyWindow = null;
	}

	private void showBackDialog() {
		new AlertDialog.Builder(SkyPlayer.this).setMessage(R.string.is_exit)
		.setTitle(R.string.hint)
		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back always asks for confirmation and consumes the key; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The wake lock is rebuilt on every resume and then held; onPause releases it.
		initWake();
		stayAwake(true);
		if (mSurfaceView == null) {
			initView();
		}
	}
	
	public void initWake() {
		// Replaces any existing lock with a new non-reference-counted full wake lock and keeps its
		// held state, so one release always frees it.
		boolean isHeld = false;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				isHeld = true;
				mWakeLock.release();
			}
			mWakeLock = null;
		}

		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, SkyPlayer.class.getName());
		mWakeLock.setReferenceCounted(false);
		if (isHeld) {
			mWakeLock.acquire();
		}
	}
	
	@Override
	public void onBack() {
		showBackDialog();	
	}
	
	@Override
	protected void onDestroy() {
		// The windows and player are released before super.onDestroy; the DLNA service is unbound
		// only if bindDlnaService ran.
		releaseLoadingWindow();
		releaseMediaPlayer(); 
		releasePopupWindow();
		super.onDestroy();
		Log.i("player", "SkyPlayer onDestroy");
		if(mServiceConnection != null && mDlnaBound){
			Log.i("cody", "unbind dlna service");
			SkyPlayer.this.unbindService(mServiceConnection);
			mDlnaBound = false;
		}
	}
	
	private void releasePopupWindow() {
		dismissSkyWindow();
		mSkyWindow = null;
	}

	public enum ViewFrame {

		LOADING,
		PLAYING
		;
	}

	/**
	 * Turns gestures on the root view into actions. A tap toggles the controls, a drag locked to
	 * the horizontal direction builds a seek offset in 20 s steps, and a vertical drag builds a
	 * volume offset in steps of 1; the offset is applied when the finger lifts, and a popup shows
	 * the pending value while dragging.
	 */
	public class CodyOnTouchListener implements View.OnTouchListener {

		public  static final int VIDEO_SPACE = 20; //快进或快退　时间(单位：s)
		public  static final int VOLUMN_SPACE = 1;  //音量加减　大小
		
		/**
		 * Bit flags: SCROLL masks both directions, so (type & SCROLL) == 0 means no direction has
		 * been chosen yet, as with CLICK (4).
		 */
		public static final int SCROLL_HORIZONTAL = 0x01;
		public static final int SCROLL_VERTICAL = 0x02;
		public static final int SCROLL = 0x03;
		public static final int CLICK = 4;  
		private int mTouchSlop ;
		private int mTouchSlopSquare ;
		private int mLastX ;
		private int mLastY ;
		private int mOriginX;
		private int mOriginY;
		private Context mContext;
		private int mTouchType ;
		public CodyOnTouchListener(Context context) {
			mContext = null;
			mTouchSlopSquare  = 400;  
			mTouchSlop = 20; 
			mTouchType = CLICK; // 4 : click； 0x1: scroll horizontal; 0x2: scroll vertical
			mOriginX = 0;
			mOriginY = 0;
			mLastX = 0;
			mLastY = 0;
			
			mThumb = null;
			mText = null;
			mDurationView = null;
			mVolumn = null;
			toast = null;
			this.mContext = context;
			// The platform touch slop replaces the 20 px default, and the square is kept so
			// distance checks need no square root.
			ViewConfiguration config = ViewConfiguration.get(mContext);    
			mTouchSlop = config.getScaledTouchSlop();
			Log.i("cody", " touch slop = " + mTouchSlop);
			mTouchSlopSquare = mTouchSlop * mTouchSlop;
		}

		private boolean inCircle(int deltaX, int deltaY, int squareSize) {
			// True when the point lies within the circle of that squared radius; for example, slop
			// 16 gives 256, so a move of (10, 12) totals 244 and stays inside.
			return deltaX * deltaX + deltaY * deltaY <= squareSize;
		}
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled = false;	
			final int curX = (int) event.getX();
			final int curY = (int) event.getY();
			
			switch(event.getAction()) {
			
			// Down records both the origin for tap detection and the last point for incremental
			// moves.
			case MotionEvent.ACTION_DOWN: {
				mLastX = curX;
				mOriginX = curX;
				mLastY = curY;
				mOriginY = curY;
				handled = true;					
				break;							
			}
			case MotionEvent.ACTION_MOVE: {	
				int deltaX = curX - mLastX;
				int deltaY = curY - mLastY;
				handled = true;
				// Only moves beyond the slop from the last processed point count; smaller ones add
				// up until they cross it, because mLastX and mLastY update only after a step.
				if (!inCircle(deltaX, deltaY, mTouchSlopSquare)) {
					int curDx = curX - mOriginX;
					int curDy = curY - mOriginY;
					
					// The first qualifying move fixes the direction for the rest of the gesture by
					// comparing the horizontal and vertical distance.
					if ((mTouchType & SCROLL) == 0) {
						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							mTouchType = SCROLL_HORIZONTAL;	
							onHorizontal(deltaX);
						} else {
							mTouchType = SCROLL_VERTICAL;
							onVertcal(deltaY);
						}
					} else {
						if (mTouchType == SCROLL_HORIZONTAL) {
							// Once the direction is locked, each step passes whichever axis moved
							// more, so a horizontal gesture can seek using a vertical delta.
							onHorizontal(Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY);
						} else {
							onVertcal(Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY);
						}
					}
					mLastX = curX;
					mLastY = curY;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				int deltaX = curX - mOriginX;
				int deltaY = curY - mOriginY;
				// A tap needs the release to be within the slop of the origin and no direction
				// chosen during the gesture.
				if(inCircle(deltaX, deltaY, mTouchSlopSquare) &&  (mTouchType & SCROLL) == 0 ) {
					Log.i("cody", "  click  事件 deltaX = " +  deltaX + ";deltaY = " + deltaY);
					onClicked();				
				}
				
				dimissToast();
				// The built-up offset is applied once, on release or cancel, then all gesture
				// state is reset for the next touch.
				postEvent();
				mLastY = mLastX = mOriginY = mOriginX = 0;			
				mTouchType = CLICK;
				offset = 0;
				handled = true;				
				break;	
			}
			}	
			return handled;
		}
		private int getProgress() {
			
			int cur = SkyPlayer.this.getCurrentPosition();
			// offset is in seconds; for example, cur 60000 plus three forward steps (offset 60)
			// gives 120000, which is then clamped to 0..duration.
			int seek = offset * 1000 + cur;
			int duration = SkyPlayer.this.getDuration();
			Log.i("progress", "getCurrentPosition : " + cur + ";" + CommonUtils.timeFormat(cur));
			Log.i("progress", "offset : " + offset * 1000+ "; " + CommonUtils.timeFormat(offset * 1000));
			Log.i("progress", "seek : " + seek + ";" + CommonUtils.timeFormat(seek));
			return roundOff(seek, 0, duration);
		}
		
		private void postEvent() {
			// Any gesture that is not a horizontal scroll applies a volume change, including a
			// plain tap, where offset 0 sets the current level again.
			if (mTouchType == SCROLL_HORIZONTAL) {
				int seek = getProgress();
				if(mMediaPlayer != null) {
					mMediaPlayer.seekTo(seek);
				}
			} else {
				int[] volumn = SkyPlayer.this.getCurrentVolume();
				Log.i("progress", "curVolume = " + volumn[1] + ";max = " + volumn[0]);
				int volume = offset + volumn[1];
				volume = roundOff(volume, 0, volumn[0]);
				SkyPlayer.this.setVolume(volume);
			}
		}
		
		private int roundOff(int value, int min, int max) {
			// Clamps value into [min, max], checking max first.
			if(value > max) {
				value = max;
				Log.i("progress", "大于max : " + max + ";" + CommonUtils.timeFormat(max));
			} else if(value < min) {
				value = min;
				Log.i("progress", "小于min ");
			}
			return value;
		}

		private int offset = 0;
		private ImageView mThumb = null;
		private TextView mText = null;
		private TextView mDurationView = null;
		private ProgressBar mVolumn = null;
		public void onHorizontal(int curDx) {
			// Each qualifying move step adds or subtracts 20 s, whatever its length.
			if(curDx > 0) {
				offset += VIDEO_SPACE;
			} else {
				offset -= VIDEO_SPACE;
			}

			updateText(SCROLL_HORIZONTAL, curDx > 0);
		}

		public void onVertcal(int curDy) {
			Log.i("cody", "onVertcal curDy = " + curDy);
			// Screen y grows downward, so dragging down lowers the volume offset and dragging up
			// raises it.
			if(curDy > 0) {
				--offset;  
			} else {
				++offset; 
			}	
			updateText(SCROLL_VERTICAL, curDy > 0);
		}
		
		
		private PopupWindow toast = null;
		
		protected void updateText(int type, boolean forward){
			Log.i("cody", "onHorizontal  offset = " + offset);
			// showToast inflates the layout for this type on first use, which sets the views
			// updated below.
			showToast(type);
			if(type == SCROLL_HORIZONTAL) {
				int seek = getProgress();
				Log.i("progress", "seek : " + seek + ";" + CommonUtils.timeFormat(seek));
				if (seek <= 0) {
					seek = 0;
				}
				String curTime = CommonUtils.timeFormat(seek);
				mDurationView.setText("/" + CommonUtils.timeFormat(SkyPlayer.this.getDuration()));
				mThumb.setImageResource(forward ? R.drawable.forward_icon :
					R.drawable.rewind_icon);
				mText.setText(curTime);
			} else {
				int[] volumn = SkyPlayer.this.getCurrentVolume();
				Log.i("progress", "curVolume = " + volumn[1] + ";max = " + volumn[0]);
				int volume = offset + volumn[1];
				Log.i("progress", "volume = " + volume);
				volume = roundOff(volume, 0, volumn[0]);
				
				Log.i("cody", "currentVolume" + volumn[1] + "text : " + null + ";max = " + volumn[0]);
				mVolumn.setProgress(volume);
				mThumb.setImageResource(volume == 0 ? R.drawable.no_volume : R.drawable.volume_icon);
			}
		}
		
		public void onClicked() {		
			Log.i("cody", "onClicked");
			SkyPlayer.this.togglePlayWindow();
		}
		
		protected void showToast(int type) {
			// A new popup is built only when none is showing, so a gesture keeps the layout of the
			// direction that created it.
			if(toast == null || !toast.isShowing()) {
				createToast(type);
				//正中间显示
				toast.showAtLocation((View) SkyPlayer.this.findViewById(R.id.movie_play_id),
						Gravity.CENTER, 0, 0);
			}
		}
		
		protected void dimissToast(){
			if(toast != null && toast.isShowing()){
				toast.dismiss();
				// Dropping the reference makes the next gesture build a new popup of its own type.
				toast = null;
			}
		}
		
		protected void createToast(int tye){
			View contentView = null;
			if (tye == SCROLL_HORIZONTAL) {
				contentView = LayoutInflater.from(SkyPlayer.this).inflate(
						R.layout.toast_chapter_forward, null);
				mText = (TextView)contentView.findViewById(R.id.tipchapterforward);
				mDurationView = (TextView)contentView.findViewById(R.id.movie_duration_id);
				mThumb = (ImageView)contentView.findViewById(R.id.forwardpic);
			} else {
				contentView = LayoutInflater.from(SkyPlayer.this).inflate(
						R.layout.toast_volumn, null);
				mThumb = (ImageView)contentView.findViewById(R.id.forwardpic);
				mVolumn = (ProgressBar)contentView.findViewById(R.id.volumn_value);
				int[] level = SkyPlayer.this.getCurrentVolume();
				mVolumn.setMax(level[0]);
				mVolumn.setProgress(level[1]);
				mThumb.setImageResource(level[1] == 0 ? R.drawable.no_volume : R.drawable.volume_icon);
			}
			
			toast = new PopupWindow(contentView);
			toast.setWidth(CommonUtil.dip2px(SkyPlayer.this, 150));
			toast.setHeight(CommonUtil.dip2px(SkyPlayer.this, 150));
			// The popup neither takes focus nor receives touches, so the gesture keeps reaching
			// the root view.
			toast.setFocusable(false);
			toast.setTouchable(false);
			toast.setOutsideTouchable(true);
		}
	}


}
