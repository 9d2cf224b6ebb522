/*
 * Turns a phone shake into a randomly picked video that plays on the phone or is pushed to a
 * connected TV. onSensorChanged detects the shake and posts a delayed message to mHandler.
 * mHandler then walks a fallback chain of message steps: watch history, then the user's favorites
 * from the server, then a random video from the server. Each step that finds a video ends in
 * playOrPushVideo, which decides between local playback and a TV push. Shake counts per day, month
 * and year are kept in the "SP" preferences, and the day count chooses where the chain starts; the
 * showTipMobile handler returns the screen to its idle state after a failure or after the player
 * closes.
 */
package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;
import com.vallelin.web.video.parse.VideoDetailInfo;
import com.vallelin.web.video.parse.VideoDetailInfoRetriever;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * Listens to the linear acceleration sensor while resumed; all UI changes and chain steps run as
 * Handler messages so they can be delayed and cancelled.
 */
public class ShakeActivity extends NewMobileActivity implements
		SensorEventListener {

	/**
	 * Filled in when MainService binds; stays null until then, so playOrPushVideo checks for null
	 * before using it.
	 */
	TVAdaptation mTVAdaptation;

	private SharedPreferences mSP = null;

	private SensorManager mSensorManager;

	/**
	 * Time of the last reading above the shake threshold, whether or not it counted as a shake.
	 */
	private long lastShakeTime;
	private SoundPool soundPool;
	private int soundPoolId;

	private static final int MSG_RANDOM_HISTORY = 0x01;
	private static final int MSG_RANDOM_FAVORITE = 0x02;
	private static final int MSG_RANDOM_ALL_VIDEO = 0x03;
	private static final int MSG_SHOW_ANIMATION = 0x04;
	private static final int MSG_PARSE_VIDEO = 0x05;
	private static final int MSG_PLAY_VIDEO = 0x06;
	private static final int MSG_PUSH_VIDEO = 0x07;
	private static final String KEY_MSG_VID = "msg_vid";
	private static final String KEY_MSG_URL = "msg_url";
	private static final String KEY_MSG_EPISODE = "msg_episode";
	public static final String KEY_YEAR_SHAKE_COUNT = "YEAR_SHAKE_COUNT";
	public static final String KEY_MONTH_SHAKE_COUNT = "MONTH_SHAKE_COUNT";
	public static final String KEY_TODAY_SHAKE_COUNT = "TODAY_SHAKE_COUNT";
	public static final String KEY_LAST_SHAKE_TIME = "LAST_SHAKE_TIME";
	public static final String DEFAULT_TIME_FORMART = "yyyy-MM-dd";
	public static final SimpleDateFormat defaultDateFormater;
	private static final String TAG = "ShakeActivity.";

	static {
		defaultDateFormater = new SimpleDateFormat(DEFAULT_TIME_FORMART);
	}

	ImageView shake_mobile;
	ImageView shake_bg;
	ImageView shake_tip;
	ImageView loadingIv;
	TextView loadingTv;
	AnimationDrawable mAnimation;
	/**
	 * True from a detected shake until showTipMobile resets it; while set, the idle phone-wobble
	 * animation is skipped.
	 */
	boolean isHanding;
	/**
	 * When false, cancelAction does not bring up the loading view; it is cleared once playback or
	 * a push starts and set again in onResume.
	 */
	boolean isCanCancel = true;
	/**
	 * Set on back press so that network callbacks arriving after leaving do not open the player.
	 */
	private boolean isStop = false;

	/**
	 * Only keeps the TV operation object from the binder; a disconnect does not clear it.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			MainServiceBinder binder = (MainServiceBinder) service;
			mTVAdaptation = binder.getTVOperation();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Idle hint loop: every 2200 ms it wobbles the phone image, then reposts itself with what 0,
	 * which onPause removes.
	 */
	private Handler shakeMobileAnimHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!isHanding) {
				AnimationSet set = new AnimationSet(true);
				set.setFillAfter(true);
				// Rotates 0 to 25 degrees around a pivot at 30% of the width and the bottom edge
				// of the view; 100 ms with 3 reversed repeats gives four legs (about 400 ms),
				// ending back at 0.
				RotateAnimation anim = new RotateAnimation(0, 25, 1, 0.3f, 1, 1);
				anim.setDuration(100);
				anim.setInterpolator(new AccelerateDecelerateInterpolator());
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(3);
				set.addAnimation(anim);
				shake_mobile.startAnimation(set);

			}
			sendEmptyMessageDelayed(0, 2200);
		}
	};
	/**
	 * Cleared on each accepted shake and set again by shakeHandler 2000 ms later, so at most one
	 * shake is accepted in any two-second window.
	 */
	boolean isCanShake = true;
	Handler shakeHandler = new Handler() {
		public void handleMessage(Message msg) {
			isCanShake = true;
		}
	};

	/**
	 * Puts the screen back to idle: shows the hint images, hides the loading views and lets the
	 * wobble loop run again.
	 */
	Handler showTipMobile = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isHanding = false;
			shake_tip.setVisibility(View.VISIBLE);
			shake_mobile.clearAnimation();
			shake_mobile.setVisibility(View.VISIBLE);
			loadingIv.clearAnimation();
			shake_bg.setVisibility(View.VISIBLE);
			loadingIv.setVisibility(View.INVISIBLE);
			loadingTv.setVisibility(View.INVISIBLE);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resId = R.layout.act_shake;
		setContent(resId);

		// 绑定MainService
		Intent serviceIntent = new Intent(this, MainService.class);
		// BIND_AUTO_CREATE starts the service if needed; the matching unbind is in onDestroy.
		bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
		
		ImageView backBtn = (ImageView)getTBLeftItem();
		backBtn.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.nav_return));
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
		TextView shakeBtn = (TextView)getTBMiddleText();
		shakeBtn.setText(R.string.shake_equipment);
		
		shake_mobile = (ImageView) findViewById(R.id.shake_mobile_iv);
		shake_bg = (ImageView) findViewById(R.id.shake_bg);
		shake_tip = (ImageView) findViewById(R.id.shake_tip_iv);
		loadingIv = (ImageView) findViewById(R.id.loadingIv);
		loadingTv = (TextView) findViewById(R.id.loadingTv);
		// The loading image's background must be an AnimationDrawable in the layout or this cast
		// fails; starting it is posted so it runs once the view is attached.
		mAnimation = (AnimationDrawable) loadingIv.getBackground();
		loadingIv.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});

		mSP = getSharedPreferences("SP", Context.MODE_PRIVATE);
		// 获取传感器管理器的实例
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Up to 10 simultaneous streams on the music stream; the shake sound loads asynchronously
		// and is played by showAnimation.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		soundPoolId = soundPool.load(this, R.raw.shake_match, 1);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(conn);
		soundPool.release();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops sensor input and the wobble loop while not visible, which saves battery and
		// prevents shakes from being handled in the background.
		mSensorManager.unregisterListener(this);
		shakeMobileAnimHandler.removeMessages(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isCanCancel = true;

		// 打开传感器，如果传感器被支持.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
				SensorManager.SENSOR_DELAY_UI);
		shakeMobileAnimHandler.removeMessages(0);
		// The idle wobble begins 2000 ms after resuming and then repeats through its own handler.
		shakeMobileAnimHandler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * 计算单日、月、本年内全部摇一摇次数
	 */
	public void calculateShakeCount() {
		// Increments the three counters for one play or push, resetting whichever periods have
		// rolled over since the stored last-shake date.
		Date date = new Date();// 取时间
		String nowTime = mSP.getString(KEY_LAST_SHAKE_TIME,
				defaultDateFormater.format(date));
		Date lastDate = new Date(); // 存放转换后的日期时间;
		SharedPreferences.Editor editor = mSP.edit();

		// If the stored date cannot be parsed, lastDate stays at now and no counter is reset.
		try {
			lastDate = defaultDateFormater.parse(nowTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int yearCount = mSP.getInt(KEY_YEAR_SHAKE_COUNT, 0);
		int monthCount = mSP.getInt(KEY_MONTH_SHAKE_COUNT, 0);
		int todayCount = mSP.getInt(KEY_TODAY_SHAKE_COUNT, 0);
		// Example: last shake earlier in the same month and year, stored counts 3/10/40; only
		// today is reset, giving 1/11/41 after the puts below. A different year resets all three,
		// giving 1/1/1.
		if (date.getYear() != lastDate.getYear()) {
			yearCount = 0;
			monthCount = 0;
			todayCount = 0;
		} else if (date.getMonth() != lastDate.getMonth()) {
			monthCount = 0;
			todayCount = 0;
		} else if (date.getDate() != lastDate.getDate()) {
			todayCount = 0;
		}

		editor.putInt(KEY_TODAY_SHAKE_COUNT, todayCount + 1);
		editor.putInt(KEY_MONTH_SHAKE_COUNT, monthCount + 1);
		editor.putInt(KEY_YEAR_SHAKE_COUNT, yearCount + 1);
		editor.putString(KEY_LAST_SHAKE_TIME, defaultDateFormater.format(date));
		// commit writes synchronously, so getTodayShakeCount sees the new value on the next shake.
		editor.commit();
	}

	public int getTodayShakeCount() {
		return mSP.getInt(KEY_TODAY_SHAKE_COUNT, 0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.d(TAG + "onAccuracyChanged", "accuracy:" + accuracy);
	}

	/**
	 * Runs the fallback chain; every chain step reaches it through sendMessageDelayed, which puts
	 * vid, url and episode in the message data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String vid = data.getString(KEY_MSG_VID);
			String url = data.getString(KEY_MSG_URL);
			// Episode falls back to "0" when the sender did not set it.
			String episode = data.getString(KEY_MSG_EPISODE, "0");
			switch (msg.what) {
				case MSG_RANDOM_HISTORY:
					showHistory();
					break;
				case MSG_RANDOM_FAVORITE:
					showFavorite();
					break;
				case MSG_RANDOM_ALL_VIDEO:
					showAllVideo();
					break;
				case MSG_SHOW_ANIMATION:
					showAnimation();
					break;
				case MSG_PARSE_VIDEO:
					// Parsing needs at least one of vid or url; with both missing the step is only
					// logged and the screen keeps its loading state.
					if (url == null && vid == null) {
						Log.e(TAG + "MSG_PARSE_VIDEO",
								"url and vid is empty");
					} else {
						parseVideoInfo(vid, url, episode);
					}
	
					break;
				case MSG_PLAY_VIDEO:
					if (url == null && vid == null) {
						Log.e(TAG + "MSG_PLAY_VIDEO",
								"url and vid is empty");
					} else {
						// A shake is counted only when a video is actually about to play or be
						// pushed, not when it is first detected.
						calculateShakeCount();
						// Once the player is on its way, a later shake must not bring the loading
						// view back over it.
						isCanCancel = false;
						playVideo(vid, url, episode);
					}
	
					break;
				case MSG_PUSH_VIDEO:
					if (url == null) {
						Log.e(TAG + "MSG_PUSH_VIDEO",
								"url is empty");
					} else {
						calculateShakeCount();
						isCanCancel = false;
						pushVideo(url);
					}
					break;
				default:
					break;
	
			}
		}
	};
	
	/**
	 * Asks the server for details of a history entry by vid and url, then takes the first URL from
	 * the reply and passes it on to playOrPushVideo; a network failure shows a toast and returns
	 * to idle.
	 */
	final void parseVideoInfo(String vid, String url, String episode) {
		ApiParams params = new ApiParams();
		params.with("vid", vid);
		params.with("url", url);
		Log.e(TAG + "parseVideoInfo", "vid:" + vid + ",url:" + url + ",episode:" + episode);
		ApiUtils.post(ServerAddressConstants.getQQLZVideoDetail(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastUtil.showToast(ShakeActivity.this, getString(R.string.fy_video_parse_error), Toast.LENGTH_SHORT);
						showTipMobile.sendEmptyMessage(0);
					}

					@Override
					public void onSuccess(int statusCode , Header[] headers, byte[] responseBody){
						String strContent = new String(responseBody);
						Log.e(TAG + "parseVideoInfo.onSuccess", "Content:" + strContent);
						VideoDetailInfo vdi = VideoDetailInfoRetriever.getVideoDetailInfo(strContent);
						if (vdi != null) {
							Log.e(TAG + "parseVideoInfo.onSuccess", "vdi:" + vdi);

							List<VideoDetailInfo.VideoUrlDetail> videoUrls = vdi.videoUrls;

							// Uses only the first URL entry; an empty list returns to idle without
							// trying favorites.
							if (videoUrls != null && videoUrls.size() > 0) {
								String videoUrl = videoUrls.get(0).videoWebUrl;
								String vid = vdi.vid;
								int epi = vdi.episode;
								playOrPushVideo(vid, videoUrl, epi+"");
							} else {
								showTipMobile.sendEmptyMessage(0);
							}
							SessionUtil.saveValidateCookies();
						} else {
							showTipMobile.sendEmptyMessage(0);
						}
					}
				});

	}

	/**
	 * obtainMessage reuses a pooled Message, so the data Bundle is filled before sending; null
	 * values are stored as null and checked by the receiving case.
	 */
	final void sendMessageDelayed(int what, String vid, String url, String episode, long delayMillis) {
		Message msg = mHandler.obtainMessage(what);
		Bundle data = msg.getData();
		data.putString(KEY_MSG_VID, vid);
		data.putString(KEY_MSG_URL, url);
		data.putString(KEY_MSG_EPISODE, episode);
		mHandler.sendMessageDelayed(msg, delayMillis);
	}
	
	public void onSensorChanged(SensorEvent event) {

		int sensorType = event.sensor.getType();
		float[] values = event.values;

		// Threshold in m/s² on any single axis of linear acceleration, which has gravity removed.
		double threshold = 19;

		if (sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {

			if ((Math.abs(values[0]) > threshold || Math.abs(values[1]) > threshold
					|| Math.abs(values[2]) > threshold)) {
				long currentTime = System.currentTimeMillis();
				Log.d(TAG + "onSensorChanged", "values[0]:" + (values[0])
						+ ",values[1]:" + (values[1]) + ",values[2]:"
						+ (values[2]));
				// 两次检测的时间间隔
				long timeInterval = currentTime - lastShakeTime;
				// A shake needs two readings above the threshold between 100 ms and 1000 ms apart,
				// and the two-second lockout must have passed; e.g. readings at 0 ms and 350 ms
				// count, 0 ms and 1500 ms do not.
				if (timeInterval > 100 && timeInterval < 1000 && isCanShake) {
					isCanShake = false;
					Log.e(TAG + "onSensorChanged", "getTodayShakeCount:" + getTodayShakeCount());
					// Drops any chain step still queued from an earlier shake before starting a
					// new one.
					cancelAction();
					isHanding = true;
					// Where the chain starts depends on today's count: 0 or 1 goes to history (1),
					// 2 to favorites (2), 3 or more to a random video (3), each after a one-second
					// delay.
					if (getTodayShakeCount() == 0) {
						sendMessageDelayed(1, null, null, null, 1000);
					} else if (getTodayShakeCount() == 1) {
						sendMessageDelayed(1, null, null, null, 1000);
					} else if (getTodayShakeCount() == 2) {
						sendMessageDelayed(2, null, null, null, 1000);
					} else {
						sendMessageDelayed(3, null, null, null, 1000);
					}
					shakeHandler.sendEmptyMessageDelayed(0, 2000);
				}
				// Updated on every strong reading, so continuous shaking keeps the gap short and
				// each new reading can pair with the previous one.
				lastShakeTime = currentTime;
			}
		}
	}

	/**
	 * Removes every queued chain step; requests already sent to the server are not stopped and can
	 * still post new steps when they finish.
	 */
	private void cancelAction() {
		mHandler.removeMessages(MSG_RANDOM_FAVORITE);
		mHandler.removeMessages(MSG_RANDOM_ALL_VIDEO);
		mHandler.removeMessages(MSG_PARSE_VIDEO);
		mHandler.removeMessages(MSG_RANDOM_HISTORY);
		mHandler.removeMessages(MSG_PLAY_VIDEO);
		mHandler.removeMessages(MSG_PUSH_VIDEO);
		// Showing the loading view also plays the shake sound, so a blocked cancel is silent.
		if (isCanCancel) {
			mHandler.sendEmptyMessage(MSG_SHOW_ANIMATION);
		}
	}

	/**
	 * Picks a random history entry and sends it for parsing after a second; with no history the
	 * chain moves on to favorites.
	 */
	public void showHistory() {
		List<HistoryData> hd = HistoryUtil.getHistoryData(this);

		if (hd != null && hd.size() > 0) {
			int rn = randomNumber(hd.size());
			HistoryData data = hd.get(rn);
			final String historyVid = data.getVid();
			final String historyUrl = data.getUrl();
			int episode = data.getEpisode();
			Log.e(TAG + "showHistory", "showHistory--> index:" + rn + ",historyVid:" + historyVid +",historyUrl:" + historyUrl + ",episode:" + episode);
			sendMessageDelayed(MSG_PARSE_VIDEO, historyVid, historyUrl, episode+"", 1000);
		} else {
			sendMessageDelayed(MSG_RANDOM_FAVORITE, null, null, null, 1000);
		}
	}

	/**
	 * Falls back to a random video when no one is logged in, when the request fails or when the
	 * reply cannot be parsed.
	 */
	public void showFavorite() {
		UserInfo user = UserInfo.getCurUser();
		if (user.isLogined()) {
			String fvtPath = ServerAddressConstants.getQQLZAllVideoRandomFvt()
					+ "/" + URLEncoder.encode(user.getName());
			ApiUtils.get(fvtPath, null, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					sendMessageDelayed(MSG_RANDOM_ALL_VIDEO, null, null, null, 1000);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String strContent = new String(responseBody);
					Log.e(TAG + "showFavorite.onSuccess", "Content:" + strContent);
					VideoDetailInfo vdi = VideoDetailInfoRetriever.getVideoDetailInfo(strContent);
					if (vdi == null) {
						sendMessageDelayed(MSG_RANDOM_ALL_VIDEO, null, null, null, 1000);
					} else {
						Log.e(TAG + "showFavorite.onSuccess", "vdi:" + vdi);

						List<VideoDetailInfo.VideoUrlDetail> videoUrls = vdi.videoUrls;

						if (videoUrls != null && videoUrls.size() > 0) {
							String videoUrl = videoUrls.get(0).videoWebUrl;
							String vid = vdi.vid;
							int epi = vdi.episode;
							playOrPushVideo(vid, videoUrl, epi+"");
						} else {
							// A reply with no URLs ends the chain here and returns to idle instead
							// of trying a random video.
							showTipMobile.sendEmptyMessage(0);
						}
						SessionUtil.saveValidateCookies();
					}
				}
			});

		} else {
			sendMessageDelayed(MSG_RANDOM_ALL_VIDEO, null, null, null, 1000);
		}
	}

	/**
	 * Final step of the chain: a failure here shows a server error toast and returns to idle, with
	 * no further fallback.
	 */
	public void showAllVideo() {
		ApiParams params = new ApiParams();
		ApiUtils.get(ServerAddressConstants.getQQLZAllVideoRandom(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Log.e(TAG + "showAllVideo.onFailure", "throwable:" + error);
						ToastUtil.showToast(ShakeActivity.this, getString(R.string.fy_server_error), Toast.LENGTH_SHORT);
						showTipMobile.sendEmptyMessage(0);
					}

					@Override
					public void onSuccess(int statusCode , Header[] headers, byte[] responseBody){
						String strContent = new String(responseBody);
						Log.e(TAG + "showAllVideo.onSuccess", "Content:" + strContent);
						VideoDetailInfo vdi = VideoDetailInfoRetriever.getVideoDetailInfo(strContent);
						if (vdi != null) {
							Log.e(TAG + "showAllVideo.onSuccess", "vdi:" + vdi);

							List<VideoDetailInfo.VideoUrlDetail> videoUrls = vdi.videoUrls;

							if (videoUrls != null && videoUrls.size() > 0) {
								String videoUrl = videoUrls.get(0).videoWebUrl;
								String vid = vdi.vid;
								int epi = vdi.episode;
								playOrPushVideo(vid, videoUrl, epi+"");
							} else {
								showTipMobile.sendEmptyMessage(0);
							}
							SessionUtil.saveValidateCookies();
						} else {
							showTipMobile.sendEmptyMessage(0);
						}
					}
				});
	}

	/**
	 * Pushes to the TV when a TV adaptation is bound and reports itself connected; otherwise plays
	 * on this device. Both paths wait one more second.
	 */
	public void playOrPushVideo(String vid, String url, String episode) {
		if (mTVAdaptation != null && mTVAdaptation.isConnected()) {
			sendMessageDelayed(MSG_PUSH_VIDEO, vid, url, episode, 1000);
		} else {
			sendMessageDelayed(MSG_PLAY_VIDEO, vid, url, episode, 1000);
		}
	}

	public int randomNumber(int max) {
		// The result is uniform in 0..max-1; max must be above 0, which showHistory ensures by
		// checking the list size.
		return (new Random()).nextInt(max);
	}

	/**
	 * Swaps the idle hint for the loading view and plays the shake sound at full volume with no
	 * loop.
	 */
	public void showAnimation() {
		shake_tip.setVisibility(View.GONE);
		shake_mobile.clearAnimation();
		shake_mobile.setVisibility(View.GONE);
		shake_bg.setVisibility(View.GONE);
		loadingIv.setVisibility(View.VISIBLE);
		loadingTv.setVisibility(View.VISIBLE);
		soundPool.play(soundPoolId, 1, 1, 0, 0, 1);
	}

	/**
	 * Opens the player in shake mode with request code 100; onActivityResult restores the idle
	 * screen when it returns.
	 */
	public void playVideo(String vid, String url, String episode) {
		if (!isStop) {
			Intent intent = new Intent(this, VideoPlayerActivity.class);

			intent.putExtra("url", url);
			intent.putExtra("vid", vid);
			intent.putExtra("isShakeModel", true);
			// A non-numeric or null episode string makes Integer.valueOf throw, so episode 0 is
			// sent instead.
			try {
				intent.putExtra("episode", Integer.valueOf(episode));
			} catch (Exception e) {
				intent.putExtra("episode", 0);
			}
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Pushes the URL to the TV, then opens the player in shake mode with playmode 0; the device
	 * serial comes from the same "SP" preferences, with a fixed default when it is missing.
	 */
	public void pushVideo(String url) {
		if (!isStop) {
			mTVAdaptation.skyPushMedia(String.valueOf(1), 4, "test", url, getSharedPreferences("SP", Context.MODE_PRIVATE).getString("devSN", "historyUser"));
			Intent intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("playmode", 0);
			intent.putExtra("isShakeModel", true);
			ContinuePlayServices.bSelfPush = true;
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Any result from the player, including a cancel, brings back the shake hint.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 播放界面返回后恢复摇一摇提示
		showTipMobile.sendEmptyMessage(0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isCanCancel = false;
		isStop = true;
		cancelAction();
	}

}
