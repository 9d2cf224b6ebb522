/*
 * Remote-control screen that binds to MainService, takes a TV adaptation from its binder, and
 * sends key presses, volume, mute, seek, play or pause and voice text through it. Replies from the
 * service reach myDEDataHandle through a DEHandler and update the title, seek bar, volume bar and
 * mute icon. Three container layouts show one of two button groups built in initSwitchView, and
 * changeBtnStatus re-ids the containers so the one shared click listener knows which group is
 * visible. The accelerometer and gyroscope listeners are swapped so the gyroscope one replaces
 * gravity input while air mouse is on, and a wake lock is held while gravity input is on. Most
 * handlers call mTVAdaptation, which is null until the service connects.
 */
package com.vallelin.lianzi.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.MonitorGuide;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.lianzi.view.TelecontrollerView;
import com.vallelin.lianzi.view.TelecontrollerView.AirMouse;
import com.vallelin.lianzi.view.TelecontrollerView.TelecontrollerListener;
import com.vallelin.lianzi.view.VerticalSeekBar;
import com.vallelin.lianzi.view.adapter.GravitySensor;
import com.vallelin.lianzi.view.adapter.MouseSensor;
import com.vallelin.lianzi.voiceabouttv.VoiceDialog;
import com.vallelin.utils.Log;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.deservice.temp.SkyMediaItem;
import com.obbetia.framework.skycommondefine.SkyConfigDefs;
import com.obbetia.framework.skycommondefine.SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap;

import java.util.ArrayList;
import java.util.List;

/*
 * 遥控器主显示 Activity
 */
@SuppressLint("NewApi")
@SuppressWarnings("rawtypes")
public class TVMonitor extends Activity {

	/**
	 * Set in onServiceConnected and null until the bind completes; the worker thread in GetVoice
	 * checks it for null before sending.
	 */
	TVAdaptation mTVAdaptation;

	TelecontrollerView shuttleMonitor;
	/**
	 * Wraps myDEDataHandle; created in onCreate before bindService and registered with the
	 * adaptation for the filtered commands once the service connects.
	 */
	DEHandler mDEHandler;
	private FrameLayout mTvMonitor;
	/**
	 * Main-thread handler used only by switchToNum to stagger the button animations; its pending
	 * callbacks are cleared on every switch.
	 */
	private Handler mHandler;

	/**
	 * Ids given to the three button containers by changeBtnStatus; the first switch in myClick
	 * maps them to remote keys or to mode toggles.
	 */
	private final int HOME_BTN_ID = 10000;
	private final int MENU_BTN_ID = 10001;
	private final int BACK_BTN_ID = 10002;
	private final int MOUSE_BTN_ID = 10003;
	private final int GRAVITY_BTN_ID = 10004;
	private final int POWER_BTN_ID = 10005;

	private LinearLayout mL1;
	LinearLayout mL2;
	LinearLayout mL3;
	/**
	 * Index into mSwitchViews of the group now shown in the containers.
	 */
	private int mSwitchViewNum = 0;
	/**
	 * Index 0 is the group of three text items and index 1 the group of three icons, whose first
	 * and second icons show mouse and gravity state.
	 */
	private List mSwitchViews = new ArrayList();

	public static final String MODE_TYPE = "mode";

	/**
	 * Modes for changeToMode; mMode starts at NORMAL, so asking for NORMAL at start changes
	 * nothing.
	 */
	public final static int NORMAL = 0;
	public final static int MOUSE = 1;
	public final static int SENSOR = 2;
	private int mMode = NORMAL;

	private SensorManager mSensorMgr = null;

	View mVoicePan;
	private VerticalSeekBar mVoiceSeek;
	SeekBar mMediaSeek;

	TextView mTittleText;
	private TextView mCurrentTime;
	private TextView mAllTime;

	ImageView playControl;

	private ImageView controlMute;
	/**
	 * Local copy of the TV mute state: flipped on each tap and overwritten when settings data
	 * arrives from the service.
	 */
	boolean isMute = false;

	MouseSensor mouseSensor = null;
	/**
	 * True while the gyroscope listener is registered; while it is set, turning gravity on only
	 * sets the flag.
	 */
	public boolean isMouseSensor = false;
	// 发送语音Dialog
	VoiceDialog voiceDialog;

	/**
	 * One callback instance, passed to every VoiceDialog built here or in GetVoice.
	 */
	GetVoice getVoice = new GetVoice(this);

	GravitySensor gravitySensor = null;
	/**
	 * Gravity mode as chosen by the user; it can be true while the accelerometer listener is off
	 * because air mouse has taken over.
	 */
	boolean isGravitySensor = false;
	boolean isMouse = false;

	private View gameView = null;

	/**
	 * The first switch matches the ids set by changeBtnStatus, the second matches layout ids; the
	 * two id sets differ, so each click lands in at most one case.
	 */
	private View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case HOME_BTN_ID:
				mTVAdaptation
						.skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey.SKY_KEY_HOME);
				break;
			case MENU_BTN_ID:
				mTVAdaptation
						.skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey.SKY_KEY_MENU);
				break;
			case BACK_BTN_ID:
				mTVAdaptation
						.skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BACK);
				break;
			case MOUSE_BTN_ID:
				if (isMouse) {
					changeToNormal(true);
				} else {
					changeToMouse(true);
				}
				// Each hit log passes a different fourth number per button: 1 for mouse, 2 for
				// gravity, 3 for the voice dialog, 4 for power.
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,MainActivity.dongleMac,2,String.valueOf(1),1);
				break;
			case GRAVITY_BTN_ID:

				if (isGravitySensor) {
					changeToNoSensor(true);
				} else {
					changeToSensor(true);
				}
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,MainActivity.dongleMac,2,String.valueOf(2),1);
				break;
			case POWER_BTN_ID:
				mTVAdaptation
						.skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER);
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,MainActivity.dongleMac,2,String.valueOf(4),1);
				break;
			}

			switch (v.getId()) {
			case R.id.volume_control:
				// Sends the opposite of the local state, writing the off mode to unmute and the on
				// mode to mute, then redraws the icon from the new flag.
				if (isMute) {
					isMute = false;
					mTVAdaptation
							.setTvConfig(
									"SKY_CFG_TV_AUDIO_MUTE",
									SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_OFF_MODE
											.toString());
				} else {
					isMute = true;
					mTVAdaptation
							.setTvConfig(
									"SKY_CFG_TV_AUDIO_MUTE",
									SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_MODE
											.toString());
				}
				setMuteView();
				break;
			case R.id.child_mode:
				// Shows the dialog built in initCreateData, or the replacement GetVoice built
				// after the last result or cancel.
				voiceDialog.show();
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,MainActivity.dongleMac,2,String.valueOf(3),1);
				break;
			case R.id.monitor_home_back:
				onBackPressed();
				break;
			case R.id.monitor_voice:
				voiceClick();
				break;
			case R.id.txt_power_mode:
				// Cycles to the next button group; with two groups the index alternates between 0
				// and 1, animated.
				switchToNum(getNextSwitchNum(), true);
				break;
			case R.id.monitor_play_control:
				playControlClick();
				break;
			case R.id.mouse_guide:
				// Guide images are passed in this order: gamepad, touch, air mouse.
				List  list = new ArrayList();
				list.add(R.drawable.gamepad_guide);
				list.add(R.drawable.touch_guide);
				list.add(R.drawable.airmouse_guide);
				new MonitorGuide(TVMonitor.this, list);

                break;
			}
		}
	};

	/**
	 * 切换按钮组时更新按钮的 id
	 */
	private void changeBtnStatus(int num) {
		// NORMAL (0) and MOUSE (1) are used here as group indexes, so group 0 gets the back, home
		// and menu ids and group 1 the mouse, gravity and power ids; any other index leaves the
		// ids unchanged.
		switch (num) {
		case NORMAL:
			mL1.setId(BACK_BTN_ID);
			mL2.setId(HOME_BTN_ID);
			mL3.setId(MENU_BTN_ID);
			break;
		case MOUSE:
			mL1.setId(MOUSE_BTN_ID);
			mL2.setId(GRAVITY_BTN_ID);
			mL3.setId(POWER_BTN_ID);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取下一组按钮的序号
	 */
	final int getNextSwitchNum() {
		// Wraps to 0 past the last group: with 2 groups, 0 gives 1 and 1 gives 0; with an empty
		// list it gives 0.
		return (mSwitchViewNum + 1) >= mSwitchViews.size() ? 0
				: (mSwitchViewNum + 1);
	}

	final void playControlClick() {
		// Toggles playback with one command; this screen keeps no play state of its own.
		mTVAdaptation
				.sendOperation(UIDEServiceDefs.CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
	}

	/**
	 * The icon follows isMute alone, so this must run after every change to that flag.
	 */
	final void setMuteView() {
		if (isMute) {
			controlMute.setImageResource(R.drawable.not_mute);
		} else {
			controlMute.setImageResource(R.drawable.control_mute);
		}
	}

	/**
	 * 关闭重力感应模式
	 */
	final void changeToNoSensor(boolean isAnimation) {

		isGravitySensor = false;
		unRegisterGravitySensor();
		// The gravity icon is the second view of group 1, which exists once initSwitchView has
		// run.
		ImageView image = getGravityIcon();
		image.setImageResource(R.drawable.no_gravity_win);
	}

	private ImageView getGravityIcon() {
		ImageView image = null;
		// Returns null until both groups exist; the mode methods that use it are called after
		// initSwitchView has built them.
		if (mSwitchViews.size() >= 2) {
			SwitchView newView = (SwitchView) mSwitchViews.get(1);
			image = (ImageView) newView.second;
		}
		return image;
	}

	final void changeToSensor(boolean isAnimation) {
		isGravitySensor = true;
		// While air mouse holds the sensors only the flag is set; unRegisterMouseSensor later
		// registers gravity because the flag is then true.
		if (!isMouseSensor) {
			registerGravitySensor();
		}
		ImageView image = getGravityIcon();
		image.setImageResource(R.drawable.gravity_win);
	}

	/**
	 * 切换mouse键盘模式
	 */
	final void changeToMouse(boolean isAnimation) {
		isMouse = true;
		shuttleMonitor.setToMouse();
		// The mouse icon is the first view of group 1.
		ImageView image = getMouseIcon();
		image.setImageResource(R.drawable.state_mouse);
	}

	private ImageView getMouseIcon() {
		ImageView image = null;
		if (mSwitchViews.size() >= 2) {
			SwitchView newView = (SwitchView) mSwitchViews.get(1);
			image = (ImageView) newView.first;
		}
		return image;
	}

	final void changeToNormal(boolean isAnimation) {
		// Leaving mouse mode also ends air mouse, and unRegisterMouseSensor then restores the
		// accelerometer listener if gravity mode is on.
		if (isMouseSensor) {
			isMouseSensor = false;
			unRegisterMouseSensor();
		}
		isMouse = false;
		shuttleMonitor.setToNomal();
		ImageView image = getMouseIcon();
		image.setImageResource(R.drawable.state_normal);

	}

	/**
	 * 语音按钮单击事件
	 */
	final void voiceClick() {
		// Visibility picks the direction: a visible panel slides down and is hidden only when the
		// animation ends, so it stays on screen while moving; a hidden panel is made visible first
		// so the up animation can be seen.
		if (mVoicePan.getVisibility() == View.VISIBLE) {
			final Animation animaDown = AnimationUtils.loadAnimation(
					TVMonitor.this, R.anim.monitor_down);
			animaDown.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mVoicePan.setVisibility(View.GONE);
				}
			});
			mVoicePan.startAnimation(animaDown);
		} else {
			mVoicePan.setVisibility(View.VISIBLE);
			Animation animaUp = AnimationUtils.loadAnimation(TVMonitor.this,
					R.anim.monitor_up);
			mVoicePan.startAnimation(animaUp);
		}
	}

	/**
	 * 切换按钮
	 */
	final void switchToNum(int num, boolean isAnimation) {
		// An out-of-range index is ignored, leaving the current group and container ids as they
		// were.
		if (num < mSwitchViews.size()) {
			mSwitchViewNum = num;
			// Drops delayed adds left from an earlier animated switch, so they cannot put old
			// views into the containers after they are cleared.
			mHandler.removeCallbacksAndMessages(null);
			// A view can have only one parent, so the containers are emptied before this group's
			// views are added.
			mL1.removeAllViews();
			mL2.removeAllViews();
			mL3.removeAllViews();
			final SwitchView switchView = (SwitchView) mSwitchViews
					.get(mSwitchViewNum);
			if (isAnimation) {
				final Animation buttonStatus = AnimationUtils.loadAnimation(this,
						R.anim.monitor_button);
				mL1.addView(switchView.first);
				switchView.first.startAnimation(buttonStatus);
				// Buttons appear 0, 50 and 100 ms apart, all sharing one Animation object.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mL2.addView(switchView.second);
						switchView.second.startAnimation(buttonStatus);
					}
				}, 50);

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						mL3.addView(switchView.third);
						switchView.third.startAnimation(buttonStatus);
					}
				}, 100);
			} else {
				mL1.addView(switchView.first);
				mL2.addView(switchView.second);
				mL3.addView(switchView.third);
			}
			// Ids change at once, even while the second and third buttons are still waiting to be
			// added.
			changeBtnStatus(num);
		}
	}

	/**
	 * Runs after initView: it uses shuttleMonitor, gameView and mTvMonitor found there and the
	 * button groups built by initSwitchView.
	 */
	private void initCreateData() {
		voiceDialog = new VoiceDialog(this, getVoice);

		// Callbacks from the controller view add or drop the gyroscope listener; the isMouseSensor
		// checks make repeated calls do nothing.
		airMouse = new AirMouse() {

			@Override
			public void chageToMouse() {
				if (isMouseSensor) {
					isMouseSensor = false;
					unRegisterMouseSensor();
				}
			}

			@Override
			public void chageToAirMouse() {
				if (!isMouseSensor) {
					isMouseSensor = true;
					registerMouseSensor();
				}
			}
		};
		mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		mouseSensor = new MouseSensor(this);
		Intent intent = getIntent();
		// mMode is still NORMAL here, so this call returns without changing anything.
		changeToMode(mMode);
		shuttleMonitor.addView(gameView);
		// The gravity sensor gets the game layout that was just added to the controller view.
		gravitySensor = new GravitySensor(this, gameView);
		shuttleMonitor.setAirMouse(airMouse);

		// If a picture is available, a blurred copy replaces the loading background set in
		// initView; otherwise that background stays.
		Bitmap bitmap = TempPicture.getBitmap();
		if (bitmap != null) {
			Bitmap bitmapBlur = TempPicture.fastblur(bitmap, 90);
			Drawable drawable = new BitmapDrawable(getResources(), bitmapBlur);
			mTvMonitor.setBackgroundDrawable(drawable);
		}

	}

	private void acquireWakeLock() {
		// Only one lock is created and acquired at a time; releaseWakeLock sets the field back to
		// null so the next gravity registration takes a new one.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * 设置mouse监听器
	 */
	public void registerMouseSensor() {
		// Gravity and air mouse are not fed at once: the accelerometer listener is removed while
		// the gyroscope one runs, but the wake lock is kept.
		if (isGravitySensor) {
			mSensorMgr.unregisterListener(gravitySensor);
		}
		Sensor interval;
		// Gyroscope events at game rate feed MouseSensor.
		interval = mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		mSensorMgr.registerListener(mouseSensor, interval,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * 设置gravity监听器
	 */
	public void registerGravitySensor() {
		// Game type is set to 1 here and back to 0 in unRegisterGravitySensor.
		gravitySensor.setGameType(1);
		Sensor interval;
		interval = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorMgr.registerListener(gravitySensor, interval,
				SensorManager.SENSOR_DELAY_GAME);
		// Also keeps the screen awake while tilt input is in use.
		acquireWakeLock();
	}

	/**
	 * 增加切换模式界面
	 */
	private void initSwitchView() {
		// Group 0 holds three text items and group 1 three icons; the icons start in the normal
		// and no-gravity state, matching isMouse and isGravitySensor being false.
		SwitchView swichView = new SwitchView(this);
		TextView textView = (TextView) View.inflate(this,
				R.layout.monitor_text_item, null);
		textView.setText(R.string.monitor_normal);
		swichView.first = textView;
		textView = (TextView) View.inflate(this,
				R.layout.monitor_text_item, null);
		textView.setText(R.string.monitor_home);
		swichView.second = textView;

		textView = (TextView) View.inflate(this,
				R.layout.monitor_text_item, null);
		textView.setText(R.string.monitor_menu);
		swichView.third = textView;
		mSwitchViews.add(swichView);

		swichView = new SwitchView(this);
		ImageView view = (ImageView) View.inflate(this,
				R.layout.monitor_image_item, null);
		view.setImageResource(R.drawable.state_normal);
		swichView.first = view;
		view = (ImageView) View.inflate(this,
				R.layout.monitor_image_item, null);
		view.setImageResource(R.drawable.no_gravity_win);
		swichView.second = view;

		view = (ImageView) View.inflate(this,
				R.layout.monitor_image_item, null);
		view.setImageResource(R.drawable.menu_power);
		swichView.third = view;
		mSwitchViews.add(swichView);
		// Shows group 0 without animation and gives its containers their ids.
		switchToNum(0, false);
	}

	private void initView() {
		mTvMonitor = (FrameLayout) findViewById(R.id.tv_monitor);
		// Placeholder background until initCreateData may replace it with a blurred picture.
		mTvMonitor.setBackgroundResource(R.drawable.loading_jiange);
		mTittleText = (TextView) findViewById(R.id.monitor_menu_name);
		mVoicePan = findViewById(R.id.voice_pan);
		mVoiceSeek = (VerticalSeekBar) findViewById(R.id.voice_seek);
		mMediaSeek = (SeekBar) findViewById(R.id.monitor_play_seek);
		mMediaSeek.setOnSeekBarChangeListener(mMediaSeekChangeListener);
		mVoiceSeek.setOnSeekBarChangeListener(mVoiceSeekChangeListener);

		mAllTime = (TextView) findViewById(R.id.monitor_play_all_time);
		mCurrentTime = (TextView) findViewById(R.id.monitor_play_current_time);
		mL1 = (LinearLayout) findViewById(R.id.monitor_base1);
		mL2 = (LinearLayout) findViewById(R.id.monitor_base2);
		mL3 = (LinearLayout) findViewById(R.id.monitor_base3);

		mL1.setOnClickListener(myClick);
		mL2.setOnClickListener(myClick);
		mL3.setOnClickListener(myClick);
		// Runs after mL1 to mL3 are found and before initCreateData, since switchToNum fills the
		// containers and the mode methods read group 1 icons.
		initSwitchView();

		playControl = ((ImageView) findViewById(R.id.monitor_play_control));

		findViewById(R.id.monitor_home_back).setOnClickListener(myClick);
		findViewById(R.id.mouse_guide).setOnClickListener(myClick);
		findViewById(R.id.monitor_voice).setOnClickListener(myClick);
		playControl.setOnClickListener(myClick);
		findViewById(R.id.child_mode).setOnClickListener(myClick);
		findViewById(R.id.txt_power_mode).setOnClickListener(myClick);
		controlMute = (ImageView) findViewById(R.id.volume_control);
		controlMute.setOnClickListener(myClick);

		shuttleMonitor = (TelecontrollerView) findViewById(R.id.shuttle_myh);
		shuttleMonitor.setTelecontrollerListener(telecontrollerListener);
		// Inflated here but attached to the controller view later, in initCreateData.
		gameView = View.inflate(this, R.layout.game_layout, null);
		mTittleText.setText(R.string.monitor_game);
		volumeView = findViewById(R.id.voice_in_monitor);
		volumePanText = (TextView) findViewById(R.id.volume_pan);
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Called on the main thread once bindService in onCreate completes; everything that
			// needs the adaptation is wired here.
			mTVAdaptation = ((MainServiceBinder) service).getTVOperation();
			// The filter lists the commands this screen asks to receive through mDEHandler;
			// myDEDataHandle has a case for each.
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			filter.addCommand(HandlerCommand.DEVICE_DISCONNECTED);
			filter.addCommand(HandlerCommand.MEDIA_DATA_GET);
			filter.addCommand(HandlerCommand.CHANEL_CHANGE);
			filter.addCommand(HandlerCommand.GAME_DATA);
			filter.addCommand(HandlerCommand.BROWSER_DATA);
			filter.addCommand(HandlerCommand.GET_TV_CHANEL);
			filter.addCommand(HandlerCommand.TV_PLAYER_SEEK);
			filter.addCommand(HandlerCommand.TV_PLAYER_STATE);
			filter.addCommand(HandlerCommand.TV_SETTINGS_INFO);
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);

			// The controller view and both sensor listeners send their input through the same
			// adaptation.
			shuttleMonitor.setTvAdaptation(mTVAdaptation);

			mouseSensor.setTvAdaptation(mTVAdaptation);
			gravitySensor.setTvAdaptation(mTVAdaptation);

			// Asks for app info and the current channel right after the handler is registered, so
			// the replies can reach it.
			mTVAdaptation
					.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_APPINFO);
			mTVAdaptation
					.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_TV_CHANNEL);
		}
	};

	/**
	 * 处理服务回传的数据
	 */
	private DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {

		@Override
		public void dataHandle(HandlerCommand command, Bundle data) {
			switch (command) {
			case TV_PLAYER_SEEK:
				// Duration becomes the bar's maximum, so position maps straight onto it: position
				// 30000 of duration 120000 fills a quarter of the bar.
				int position = data.getInt("position");
				int duration = data.getInt("duration");
				mMediaSeek.setMax(duration);
				mMediaSeek.setProgress(position);
				changeSeekPosition(position);
				changeSeekDuration(duration);
				break;
			case CHANEL_CHANGE:
				// Sets a fixed title and hides the seek bar and play control.
				mTittleText.setText("\u89c2\u770b\u76f4\u64ad");
				mMediaSeek.setVisibility(View.INVISIBLE);
				playControl.setVisibility(View.INVISIBLE);
				break;
			case BROWSER_DATA:
				mTittleText.setText("\u7f51\u9875\u6d4f\u89c8");
				break;
			case GAME_DATA:
				mTittleText.setText("\u6e38\u620f\u8fdb\u884c\u65f6");
				break;
			case GET_TV_CHANEL:
				String name = data.getString("chanelName");
				// An empty channel name keeps the previous title, but the media controls are
				// hidden either way.
				if (!TextUtils.isEmpty(name)) {
					mTittleText.setText(name);
				}
				mMediaSeek.setVisibility(View.INVISIBLE);
				playControl.setVisibility(View.INVISIBLE);
				break;
			case DEVICE_DISCONNECTED:
				// Closes this screen; onDestroy then unregisters the handler and unbinds the
				// service.
				finish();
				break;

			case MEDIA_DATA_GET:
				mMediaSeek.setVisibility(View.VISIBLE);
				playControl.setVisibility(View.VISIBLE);
				String name1 = "";
				String mediaData = data.getString("mediaData");
				// Media data is read as a SkyData map when the adaptation reports the system name
				// checked here, otherwise as a SkyMediaItem; an empty name keeps the current
				// title.
				if ("SKY_CLOUDTV".equals(mTVAdaptation.getSystemName())) {
					SkyData data2 = new SkyData(mediaData);
					name1 = data2.getString("name");
				} else {
					SkyMediaItem item = new SkyMediaItem(mediaData);
					name1 = item.name;
				}
				if (!TextUtils.isEmpty(name1)) {
					mTittleText.setText(name1);
				}
				break;

			case TV_SETTINGS_INFO:
				String status = data.getString("settingStatus");
				// Empty settings data is skipped.
				if (!TextUtils.isEmpty(status)) {
					settingDataGot(status);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Settings arrive nested: each config key holds its own record, whose current field carries
	 * the value.
	 */
	protected void settingDataGot(String status) {
		SkyData data = new SkyData(status);
		String voice = data.getString("SKY_CFG_TV_VOLUME");
		if (!TextUtils.isEmpty(voice)) {
			SkyData voiceData = new SkyData(voice);
			int currentVolume = voiceData.getInt("current");
			Log.i("TVMonitor", "currentVolume=" + currentVolume);
			// Setting the progress fires the volume listener's onProgressChanged, which updates
			// the volume text.
			mVoiceSeek.setProgress(currentVolume);
		}

		voice = data.getString("SKY_CFG_TV_AUDIO_MUTE");
		if (!TextUtils.isEmpty(voice)) {
			SkyData voiceData = new SkyData(voice);
			String muteValue = voiceData.getString("current");
			// An unknown mute value gives -1, which leaves isMute as it was, though the icon is
			// still redrawn.
			int currentMode = getSwitchValue(muteValue);
			if (currentMode == 0) {
				isMute = false;
			} else if (currentMode == 1) {
				isMute = true;
			}
			setMuteView();
		}
	}

	/**
	 * 获取开关的值
	 */
	private int getSwitchValue(String value) {
		// valueOf throws on a null or unknown name, and the catch turns that into -1.
		int result = -1;
		try {
			SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE type = SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE
					.valueOf(value);
			switch (type) {
			case SKY_CFG_TV_OFF_MODE:
				result = 0;
				break;
			case SKY_CFG_TV_ON_MODE:
				result = 1;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	private void releaseWakeLock() {
		// Releases only a held lock and then clears the field, so acquireWakeLock creates a new
		// one next time.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private TelecontrollerListener telecontrollerListener = new TelecontrollerListener() {

		@Override
		public int getTop() {
			// Reports the controller view's y position in the window; the x offset is reported as
			// 0.
			int[] wh = new int[2];
			shuttleMonitor.getLocationInWindow(wh);
			return wh[1];
		}

		@Override
		public int getLeft() {
			return 0;
		}
	};

	private AirMouse airMouse;
	View volumeView;
	TextView volumePanText;
	private SeekBar.OnSeekBarChangeListener mMediaSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The TV seeks only when the drag ends, in the same units as the duration set from
			// TV_PLAYER_SEEK.
			mTVAdaptation.setTvSeek(seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Updates the time label on every change, including the ones set from TV_PLAYER_SEEK
			// data.
			changeSeekPosition(progress);
		}
	};

	private VerticalSeekBar.OnSeekBarChangeListener mVoiceSeekChangeListener = new VerticalSeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			// The volume overlay is shown while dragging and the new volume is sent once, on
			// release.
			volumeView.setVisibility(View.GONE);
			mTVAdaptation.setTvConfig("SKY_CFG_TV_VOLUME",
					seekBar.getProgress());

		}

		@Override
		public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			volumeView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser) {
			// The overlay text follows every change, including progress set from settings data.
			volumePanText.setText(CommonUtil.getNumString(TVMonitor.this,
					progress));
		}
	};

	final void changeSeekPosition(int progress) {
		// Progress is formatted as milliseconds, the same value the seek bar holds.
		String time = CommonUtil.millisTimeToDotFormat(progress, false, false);
		mCurrentTime.setText(time);
	}

	final void changeSeekDuration(int progress) {
		mAllTime.setText(CommonUtil.millisTimeToDotFormat(progress, false, false));
	}

	@Override
	public void onBackPressed() {
		// The transition is set right after the finish that super triggers, so it applies to this
		// screen closing.
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_stop, R.anim.monitor_show);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views are found, then data and sensors are set up, then the DEHandler is
		// created before binding, so it exists when onServiceConnected registers it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_activity);
		SysApplication.getInstance().addActivity(this);
		mHandler = new Handler();
		initView();
		initCreateData();
		mDEHandler = new DEHandler(myDEDataHandle);
		Intent intent = new Intent(this, MainService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	public void changeToMode(int mode) {

		// An unchanged mode does nothing.
		if (mMode != mode) {
			mMode = mode;
			switch (mMode) {
			case NORMAL:
				changeToNormal(false);
				break;
			case MOUSE:
				changeToMouse(false);

				break;
			// SENSOR only turns gravity on; the mouse state is left as it is.
			case SENSOR:
				changeToSensor(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Releases the wake lock and resets the game type before removing the accelerometer listener.
	 */
	public void unRegisterGravitySensor() {
		releaseWakeLock();
		gravitySensor.setGameType(0);
		mSensorMgr.unregisterListener(gravitySensor);
	}

	public void unRegisterMouseSensor() {
		// Hands sensor input back to gravity if that mode is still chosen, then removes the
		// gyroscope listener.
		if (isGravitySensor) {
			registerGravitySensor();
		}
		mSensorMgr.unregisterListener(mouseSensor);
	}

	@Override
	public void onDestroy() {
		// Null if the service never connected, so there is nothing to unregister.
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unbindService(conn);
		// Mouse is dropped before gravity: dropping mouse registers gravity again when its flag is
		// set, and the next step then removes it and frees the wake lock.
		if (isMouseSensor) {
			unRegisterMouseSensor();
		}
		if (isGravitySensor) {
			unRegisterGravitySensor();
		}
		if (voiceDialog != null && voiceDialog.isShowing()) {
			voiceDialog.dismiss();
		}
		// Portrait-sensor orientation is requested only when this activity is embedded in a
		// parent.
		if (getParent() != null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		if (shuttleMonitor != null) {
			shuttleMonitor.onDestroy();
		}
		super.onDestroy();
	}

}
