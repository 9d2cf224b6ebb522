/*
 * Activity that turns the phone into a remote control for media that a connected dongle is
 * playing. onResume binds MainService and gets a TVAdaptation, then registers mDEHandler for five
 * commands and queries system, play and resource data. Replies reach myDEDataHandle, which parses
 * the key/value text with SRTUIData into shared fields (type, progress, duration, volume, pause,
 * mute, definitions). setTypeView then shows the panel that matches type, from -1 to 4. The touch
 * pad on mMonitor seeks or turns pages on horizontal drags, sets volume on vertical drags and
 * sends a center key on taps, while SeekThread and VolumeThread resend the dragged value every 250
 * ms. onStop unbinds the service and unregisters the handler, pairing each onResume.
 */
package com.vallelin.lianzi.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.ContinuePlayServices;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.WebActivity;
import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.bean.CategoryList;
import com.vallelin.lianzi.bean.VideoSimpleInfoItem;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DEHandler.DEDataHandle;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs.CommandEnum;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.pictrue.HorizontalListAdapter;
import com.vallelin.lianzi.pictrue.HorizontalListView;
import com.vallelin.lianzi.pictrue.HorizontalListView.iViewListener;
import com.vallelin.lianzi.pictrue.HorizontalPhotoLoader;
import com.vallelin.lianzi.pictrue.PictrueLayout;
import com.vallelin.lianzi.pictrue.PictrueLayout.iPushPictureListener;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.MonitorGuide;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.network.NetworkEventProvider.Listener;
import com.vallelin.network.NetworkUtilImpl;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.utils.Log;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen drives every media type; the panels are swapped in place rather than opening new
 * activities.
 */
public class DongleMonitor extends Activity {
	/**
	 * Values of the "type" key in DONGLE_DATA. NONE_TYPE is also the fallback when that key fails
	 * to parse, and it selects the tips panel in setTypeView.
	 */
	public static final int NONE_TYPE = -1;
	public static final int MOVIE_TYPE = 0;
	public static final int MUSIC_TYPE = 1;
	public static final int PICTURE_TYPE = 2;
	public static final int PPT_TYPE = 3;
	public static final int LIVE_TYPE = 4;
	private static final String TAG = "DongleMonitor";

	/**
	 * Delay before the no-media tips panel appears the first time, while nTimesshowPushPic is
	 * still 0; later NONE_TYPE reports show it at once.
	 */
	private static final long TIME_NONETYPE_TIPS_DELAYMILLIS = 1500;
	/**
	 * uiHandler message code. It must stay distinct from MSG_SHOW_PRE_NEXT_BUTTON (1) and
	 * MSG_HIDE_PRE_NEXT_BUTTON (2), which share the same switch.
	 */
	protected static final int MSG_SHOW_TIPS_NONETYPE = 0;

	private View source;
	LinearLayout qingLayout;
	RelativeLayout chaoButton;
	RelativeLayout gaoButton;
	RelativeLayout biaoButton;
	TextView chaoText;
	TextView gaoText;
	TextView biaoText;
	View seekView, volumeView, mVoicePan;
	TextView seekNowTime;
	private TextView volumePanText;
	TextView mediaDurationText;
	ImageView nextButton, preButton;
	ImageView seekDirection;
	View info;
	HorizontalListView pictureList;
	View playPan;
	View picturePan;
	View tipsPan;
	private View mMonitor;

	private TextView mTitleView;
	private MonitorGuide mMonitorGuide;

	Animation animation1;
	Animation animation2;

	/**
	 * Current media type. Only DONGLE_DATA changes it, and touch handling, infoClick and
	 * setTypeView all switch on it.
	 */
	int type = -1;
	SeekBar controlseek;
	private ImageView controlPlay;
	private ImageView controlMute;
	private ImageView slideView;
	/**
	 * Selectors for the tip text and log code in showPictureControlTips.
	 */
	private final int SLIDE = 0;
	private final int AUTO_PUSH = 1;
	private View mAlreadyPush_Iv;
	myHandler handler;
	int currentVolume = 0;
	/**
	 * Last playback position from the dongle, in the dongle's units; a drag takes its start point
	 * from this value.
	 */
	int currentprogress = 0;
	int mediaDuration = 0;
	boolean isPlaying = false;
	boolean isPausing = false;
	boolean isMute = false;
	/**
	 * True while a seek drag is in progress. SeekThread loops on this flag, and incoming positions
	 * are kept off the seek bar while it is set.
	 */
	boolean isSeekSetting = false;
	/**
	 * Count of seeks whose 3.5 s hold has not yet run out; each drag adds one and ClearSeekCount
	 * later removes it. DONGLE_CURTIME moves the seek bar only when the count is 0, so overlapping
	 * drags keep the bar still until the last hold ends.
	 */
	int seekCount = 0;
	TVAdaptation mTVAdaptation;
	private String sourceTitle = null;
	String sourceURL = null;

	/**
	 * At most one sender runs at a time. The thread clears this field itself when it ends, so the
	 * next drag starts a fresh one.
	 */
	SeekThread seekThread = null;

	// 快进条
	private OnSeekBarChangeListener seekChange = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Runs for user drags and for setProgress calls made from dongle reports alike, and
			// only updates the elapsed-time label.
			switch (seekBar.getId()) {
			case R.id.control_seek: {
				Log.i("onProgressChanged", "onProgressChanged:" + progress);
				currentSeekText.setText(CommonUtil.getSeekString(progress));
				break;
			}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.i("onProgressChanged", "onStartTrackingTouch！");
			// Holds off incoming progress so the thumb does not jump under the finger, and takes
			// one seekCount that onStopTrackingTouch releases later.
			isSeekSetting = true;
			seekCount++;
			if (seekThread == null) {
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
			case R.id.control_seek: {
				// Sends the final position with true, whereas SeekThread's repeated sends use
				// false. Then it ends the drag and schedules the 3.5 s release so the next few
				// position reports cannot pull the bar back.
				mTVAdaptation.setDongleSeek(seekBar.getProgress(), true);
				isSeekSetting = false;
				new ClearSeekCount().start();
				Log.i("DongleMonitor", "ClearSeekCount().start()");
				break;
			}
			}
		}
	};

	VolumeThread volumeThread = null;

	private List pictureListData;

	private PictureAdapter pictureAdapter;
	int muteVolume = 0;

	HorizontalPhotoLoader mRoundPhotoLoader;

	ImageView autoPush;
	private LinearLayout control_ll;

	/**
	 * Volume point views, sized for the 12 slots that initVolumePan fills.
	 */
	private List volumeViews = new ArrayList(12);
	private Bitmap defaultBitmap = null;
	/**
	 * True while the definition chooser is expanded; buttonBack resets it.
	 */
	boolean flag = false;
	private OnClickListener myClick = new OnClickListener() {
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch (v.getId()) {
			case R.id.source_btn:
				// Passes sourceURL and a "from" tag to WebActivity.
				Intent intent = new Intent(DongleMonitor.this, WebActivity.class);
				intent.putExtra("url", sourceURL);
				intent.putExtra("from", "DongleMonitor");
				startActivity(intent);
				break;
			case R.id.home:
				onBackPressed();
				break;
			case R.id.info_relative:
				infoClick();
				break;
			case R.id.chao:
				// The chao button does two jobs. While collapsed, the first click expands the
				// chooser; while expanded, a click picks SOURCE_UD and collapses it.
				if (!flag) {
					// 展开清晰度选项
					flag = true;
					gaoButton.setVisibility(View.VISIBLE);
					gaoButton.startAnimation(animation1);
					// The listener is attached right after the animation starts and fires when it
					// ends. Only definitions listed in sourceL are enabled, and currentSource is
					// highlighted; for example, with sourceL [SOURCE_SD, SOURCE_HD] and
					// currentSource SOURCE_HD, biao is normal, gao is selected and chao stays
					// disabled.
					animation1.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							chaoText.setText(getResources().getString(
									R.string.quality_chao));
							chaoText.setTextColor(getResources().getColor(
									R.color.quality_disabled));
							gaoText.setTextColor(getResources().getColor(
									R.color.quality_disabled));
							biaoText.setTextColor(getResources().getColor(
									R.color.quality_disabled));
							chaoButton.setEnabled(false);
							gaoButton.setEnabled(false);
							biaoButton.setEnabled(false);
							if (sourceL.contains("SOURCE_SD")) {
								biaoButton.setEnabled(true);
								biaoText.setTextColor(getResources().getColor(
										R.color.quality_normal));
							}
							if (sourceL.contains("SOURCE_HD")) {
								gaoButton.setEnabled(true);
								gaoText.setTextColor(getResources().getColor(
										R.color.quality_normal));
							}
							if (sourceL.contains("SOURCE_UD")) {
								chaoButton.setEnabled(true);
								chaoText.setTextColor(getResources().getColor(
										R.color.quality_normal));
							}
							if (currentSource.equals("SOURCE_SD")) {
								biaoText.setTextColor(getResources().getColor(
										R.color.quality_selected));
							} else if (currentSource.equals("SOURCE_HD")) {
								gaoText.setTextColor(getResources().getColor(
										R.color.quality_selected));
							} else if (currentSource.equals("SOURCE_UD")) {
								chaoText.setTextColor(getResources().getColor(
										R.color.quality_selected));
							}
						}
					});
					biaoButton.setVisibility(View.VISIBLE);
					biaoButton.startAnimation(animation2);
					// Hit log with code 5 for opening the chooser; the selection cases below log
					// the chosen definition string instead.
					LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
							MainActivity.dongleMac, 2, String.valueOf(5), 1);
					break;
				}
				// Collapses first, then sends the new definition; the chao label always shows the
				// active definition.
				buttonBack(chaoButton, gaoButton, biaoButton);
				chaoText.setText(getResources().getString(
						R.string.quality_chao));
				mTVAdaptation.setDongleDefinition("SOURCE_UD");
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
						MainActivity.dongleMac, 2, "SOURCE_UD", 1);
				break;
			case R.id.gao:
				// The chao label is reused as the display of the chosen definition, and chao is
				// re-enabled so the chooser can be opened again.
				buttonBack(chaoButton, gaoButton, biaoButton);
				chaoText.setText(getResources().getString(
						R.string.quality_gao));
				mTVAdaptation.setDongleDefinition("SOURCE_HD");
				chaoButton.setEnabled(true);
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
						MainActivity.dongleMac, 2, "SOURCE_HD", 1);
				break;
			case R.id.biao:
				buttonBack(chaoButton, gaoButton, biaoButton);
				chaoText.setText(getResources().getString(
						R.string.quality_biao));
				mTVAdaptation.setDongleDefinition("SOURCE_SD");
				chaoButton.setEnabled(true);
				LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
						MainActivity.dongleMac, 2, "SOURCE_SD", 1);
				break;
			// Both exit buttons stop playback on the dongle. They mark the push button as pressed
			// so showPushPic offers pushing again, ask ContinuePlayServices to cancel its tip
			// timer, and close the screen.
			case R.id.exit:
			case R.id.picture_exit:
				mTVAdaptation.sendOperation(CommandEnum.UI_COMMAND_PLAYER_STOP);
				setPushBottonPressed(true);
				Intent intent1 = new Intent(DongleMonitor.this,
						ContinuePlayServices.class);
				intent1.setAction("ContinuePlayServices.CANCEL_TIP_TIMER");
				startService(intent1);
				finish();
				break;
			case R.id.pause:
				mTVAdaptation
						.sendOperation(CommandEnum.UI_COMMAND_PLAYER_PAUSE_OR_RESUME);
				// Toggled locally at once for the icon; the next DONGLE_DATA overwrites it with
				// the state the dongle reports.
				isPausing = isPausing ? false : true;
				setPauseStatusView();
				break;
			case R.id.control_mute:
				// Works only with a connected device. Muting saves the volume and sends 0, and
				// unmuting sends the saved value back; for example, at volume 40, mute sends 0 and
				// stores 40, then unmute sends 40.
				if (mTVAdaptation.getConnectDevice() != null) {
					if (isMute) {
						isMute = false;
						mTVAdaptation.setDongleVoice(muteVolume);
					} else {
						isMute = true;
						mTVAdaptation.setDongleVoice(0);
						muteVolume = currentVolume;
					}
					setMuteView();
				}
				break;
			case R.id.picture_rotate:
				pictureList.rotate();
				break;
			case R.id.picture_slide:
				// The list owns the slide state; the icon and tip are derived from its value after
				// the toggle.
				pictureList.setSlide(!pictureList.isSlide());
				setSlideView(pictureList.isSlide());
				showPictureControlTips(SLIDE, pictureList.isSlide());
				break;
			case R.id.picture_auto_push:
				// The icon and tip follow the list's auto-push state after the toggle.
				pictureList.setAutoPush(!pictureList.isAutoPush());
				if (pictureList.isAutoPush()) {
					autoPush.setImageResource(R.drawable.qr_back);
				} else {
					autoPush.setImageResource(R.drawable.qr_next);
				}
				showPictureControlTips(AUTO_PUSH, pictureList.isAutoPush());
				break;

			}

		}
	};

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The handler is registered before the queries so that their replies are delivered.
			// refresh and initData need mTVAdaptation, so they run only here, and every reconnect
			// after onResume rebuilds the picture adapter.
			mTVAdaptation = ((MainServiceBinder) service).getTVOperation();
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			filter.addCommand(HandlerCommand.DEVICE_DISCONNECTED);
			filter.addCommand(HandlerCommand.DONGLE_CURTIME);
			filter.addCommand(HandlerCommand.PUSH_STATUS);
			filter.addCommand(HandlerCommand.RESOURCE_DATA);
			filter.addCommand(HandlerCommand.DONGLE_DATA);
			Log.e("DongleMonitor", "isConnected:" + mTVAdaptation.isConnected());
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
			mTVAdaptation.queryInfo(InfoEnum.UI_SYSTEM_SETTING);
			mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
			mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_RESOURCEDATA);
			refresh();
			initData();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only logged; mTVAdaptation keeps the last reference.
			Log.d("conn", "onServiceDisconnected");

		}

	};

	/**
	 * One round point of the volume indicator.
	 */
	private ImageView createVolumePoint() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_INSIDE);
		imageView.setBackgroundResource(R.drawable.shape_volume_point);
		return imageView;
	}

	private void gohome() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("JUMPWELCOM", true);
		startActivity(intent);
	}

	/**
	 * Fills the layout with 12 equal-weight slots. Cached points are added first, and then new
	 * centered points are created until there are 12; for example, 5 cached points leads to 7 new
	 * ones.
	 */
	private void initVolumePan(LinearLayout layout) {
		layout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		int i;
		for (i = 0; i < volumeViews.size(); i++) {
			layout.addView((View) volumeViews.get(i), params);
		}
		// 不足12个时补齐音量点
		for (; i < 12; i++) {
			ImageView point = createVolumePoint();
			LinearLayout pointLayout = new LinearLayout(this);
			pointLayout.addView(point);
			pointLayout.setGravity(Gravity.CENTER);
			layout.addView(pointLayout, params);
			volumeViews.add(point);
		}
	}

	int sourceCount = 0;// 支持的清晰度个数
	String sourceList = "";// 支持的清晰度
	String currentSource = "";// 当前清晰度

	/**
	 * sourceList split on ':', rebuilt by initQingLayout and read when the chooser expands.
	 */
	List sourceL = new ArrayList();
	private Animation animation3;
	private Animation animation4;
	/**
	 * Set true by the exit buttons and false on every onResume. It decides whether the tips panel
	 * shows the push button or the pushing state.
	 */
	private boolean bPushBottonPressed;

	private boolean bPushStoped;
	/**
	 * Episode list and current index. GetCategoryListThread writes it while holding its monitor,
	 * and pre and next step through it on the UI thread.
	 */
	CategoryList data = new CategoryList();

	/**
	 * Allows one resource query per movie or music session; setTypeView sets it again when a
	 * NONE_TYPE report arrives.
	 */
	boolean mIsNeedQueryUrl = true;

	/**
	 * Last resource URL fetched; only a different, non-empty URL starts a new episode fetch.
	 */
	String mCurrentUrl = null;

	/**
	 * Fetches the episode list off the UI thread, because ServerRequestUtil makes a network
	 * request.
	 */
	class GetCategoryListThread extends Thread {

		private String mResourceUrl;

		public GetCategoryListThread(String resourceUrl) {
			this.mResourceUrl = resourceUrl;
		}

		public void run() {
			// The episodes of what the dongle plays, which previous and next step through.
			CategoryList list = ServerRequestUtil.getCategoryList("", mResourceUrl);
			// Copies the fields into the existing object instead of replacing it, because data is
			// both the lock and the reference that pre and next use.
			synchronized (data) {
				if (data != null) {
					data.list = list.list;
					data.cur_order = list.cur_order;
				}
			}
			// The buttons appear only with more than one episode; with a 1-item list they are
			// hidden.
			uiHandler.sendEmptyMessage(list.list.size() > 1 ? MSG_SHOW_PRE_NEXT_BUTTON : MSG_HIDE_PRE_NEXT_BUTTON);
		}
	}

	/**
	 * Handles UI changes posted from background threads. Each view is null-checked before use.
	 */
	public Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// No media on the dongle: every panel except tipsPan is hidden, and showPushPic then
			// picks the tips image.
			case MSG_SHOW_TIPS_NONETYPE:
				if (qingLayout != null) {
					qingLayout.setVisibility(View.GONE);
				}
				if (playPan != null) {
					playPan.setVisibility(View.GONE);
				}
				if (picturePan != null) {
					picturePan.setVisibility(View.GONE);
				}
				if (tipsPan != null) {
					tipsPan.setVisibility(View.VISIBLE);
				}
				if (info != null) {
					info.setVisibility(View.GONE);
				}
				showPushPic();
				break;
			case MSG_SHOW_PRE_NEXT_BUTTON:
				if (preButton != null) {
					preButton.setVisibility(View.VISIBLE);
				}
				if (nextButton != null) {
					nextButton.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_HIDE_PRE_NEXT_BUTTON:
				if (preButton != null) {
					preButton.setVisibility(View.GONE);
				}
				if (nextButton != null) {
					nextButton.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	private SharedPreferences mSP;
	boolean isPlayFinish = true;

	/**
	 * Runs for the five commands registered in onServiceConnected.
	 */
	private DEDataHandle myDEDataHandle = new DEDataHandle() {
		@Override
		public void dataHandle(HandlerCommand command, Bundle data) {
			Log.i(TAG, "command=" + command + " , data:" + data);
			// Remembers the previous position so an unchanged report does not call setProgress
			// again.
			int oldCurrentProgress = currentprogress;
			String response = null;
			SRTUIData srtData = null;
			switch (command) {
			case DEVICE_DISCONNECTED:
				setTypeView();
				break;
			// Missing or bad curTime or totalTime values become 0.
			case DONGLE_CURTIME:// 快进条播放
				oldCurrentProgress = currentprogress;
				response = data.getString("dongleCurtime");
				if (!TextUtils.isEmpty(response)) {
					srtData = new SRTUIData(response);
					try {
						currentprogress = srtData.getIntValue("curTime");
					} catch (Exception e) {
						currentprogress = 0;
					}
					try {
						mediaDuration = srtData.getIntValue("totalTime");
					} catch (Exception e) {
						mediaDuration = 0;
					}
					// The bar moves only when no drag is active, no hold is pending and the value
					// has changed.
					if (!isSeekSetting && 0 == seekCount
							&& oldCurrentProgress != currentprogress) { // 拖动或者连续拖动时间间隔内不设入setProgress
						controlseek.setProgress(currentprogress); // 实时播放进度
					}

					// Counts as finished when both values are non-zero and the position has
					// reached the duration, or when the position is exactly 1; for example, 3600
					// of 3600 qualifies. This makes showPushPic show the push button.
					if ((currentprogress != 0 && mediaDuration != 0 && currentprogress >= mediaDuration)
							|| currentprogress == 1) { // 播放完毕或停止
						isPlayFinish = false;
					}
					controlseek.setMax(mediaDuration); // 设置进度条最大值
				}
				break;
			// A true push status re-queries play data and redraws.
			case PUSH_STATUS:
				if (data != null) {
					if (data.getBoolean("pushStatus")) {
						refresh();
					}
					break;
				}
				break;

			case DONGLE_DATA:// 获取当前状态信息
				response = data.getString("dongleData");
				if (TextUtils.isEmpty(response)) {
					break;
				}
				// Kept so that a change of media type can be detected after parsing.
				int oldType = type;
				srtData = new SRTUIData(response);
				// The three definition keys share one try, so a failure leaves the later fields at
				// their previous values.
				try {
					sourceCount = srtData.getIntValue("sourceCount");
					sourceList = srtData.getStringValue("sourceList");
					currentSource = srtData.getStringValue("currentSource");
					Log.i("hq", "sourceCount=" + sourceCount + "sourceList="
							+ sourceList + "currentSource=" + currentSource);
				} catch (Exception e) {
				}
				// A missing type falls back to NONE_TYPE.
				try {
					type = srtData.getIntValue("type");
				} catch (Exception e) {
					Log.i("DongleMonitor", "type2=" + type);
					type = -1;
				}
				switch (type) {
				case MUSIC_TYPE:
				case MOVIE_TYPE:
					// Asks once for the resource URL, which leads to the episode fetch in
					// RESOURCE_DATA.
					if (mIsNeedQueryUrl) {
						mTVAdaptation
								.queryInfo(InfoEnum.UI_INFO_GET_RESOURCEDATA);
						mIsNeedQueryUrl = false;
					}

					// Each key has its own default, so one missing key does not discard the
					// others.
					try {
						currentVolume = srtData.getIntValue("volumeValue"); // 音量
					} catch (Exception e) {
						currentVolume = 0;
					}

					try {
						currentprogress = srtData.getIntValue("curTime"); // 播放progress
					} catch (Exception e) {
						currentprogress = 0;
					}
					try {
						mediaDuration = srtData.getIntValue("totalTime"); // 时长
					} catch (Exception e) {
						mediaDuration = 0;
					}
					try {
						isPlaying = srtData.getBooleanValue("isPlaying"); // 当前是否正在播放
					} catch (Exception e) {
						isPlaying = false;
					}
					try {
						isPausing = srtData.getBooleanValue("isPausing"); // 当前是否暂停
					} catch (Exception e) {
						isPausing = false;
					}
					try {
						isMute = srtData.getBooleanValue("isMute"); // 是否静音
					} catch (Exception e) {
						isMute = false;
					}
					break;
				// Picture, PPT, live and none have no timeline, so the seek bar goes back to 0 of
				// 0.
				default:
					currentprogress = 0;
					mediaDuration = 0;
					break;
				}

				Log.d(TAG, "type = " + type);
				Log.d(TAG, "mediaDuration = " + mediaDuration);
				Log.d(TAG, "currentprogress = " + currentprogress);
				Log.d(TAG, "currentVolume = " + currentVolume);
				Log.d(TAG, "isPlaying = " + isPlaying);
				Log.d(TAG, "isPausing = " + isPausing);
				Log.d(TAG, "isMute = " + isMute);

				// Applied for every type after parsing, so the controls always match the latest
				// report.
				setMuteView(); // 根据静音状态设置静音按钮状态;
				controlseek.setMax(mediaDuration); // 设置进度条最大值(根据dongle的资源情况获取)
				controlseek.setProgress(currentprogress); // 实时播放进度
				mediaDurationText.setText(CommonUtil
						.getSeekString(mediaDuration));
				if (oldType != type) { // 假如切换音乐/时频,则消除drag和volume条;相同的类型则不消除;
					if (volumeView.getVisibility() == View.VISIBLE) {
						volumeView.setVisibility(View.GONE);
					}
					if (seekView.getVisibility() == View.VISIBLE) {
						seekView.setVisibility(View.GONE);
					}

					// A type change also ends any gesture in progress. VolumeThread stops on
					// aband, SeekThread exits once isSeekSetting is false, and ClearSeekCount
					// releases the count the drag took; postEvent then skips its own release
					// because isSeekSetting is already false.
					if (volumeThread != null) {
						volumeThread.aband();
						volumeThread = null;
					}
					if (isSeekSetting) {
						isSeekSetting = false;
						new ClearSeekCount().start();
					}
				}
				setTypeView(); // 根据type显示
				setPauseStatusView(); // 根据设置判断播放/暂停
				break;
			case RESOURCE_DATA:
				response = data.getString("resourceData");
				// Returning here has the same effect as break, because nothing follows the switch.
				if (TextUtils.isEmpty(response)) {
					return;
				}
				srtData = new SRTUIData(response);
				String resourceUrl = srtData.getStringValue("resourceUrl");
				if (!TextUtils.isEmpty(resourceUrl)
						&& !resourceUrl.equals(mCurrentUrl)) {
					Log.i(TAG, "resourceUrl:" + resourceUrl + ",mCurrentUrl:"
							+ mCurrentUrl);
					mCurrentUrl = resourceUrl;
					new GetCategoryListThread(resourceUrl).start();
				}
				break;
			}
		}

	};
	/**
	 * Posts to myHandler when the network is lost; that handler shows a toast and finishes the
	 * screen.
	 */
	private Listener mNUIListener = new Listener() {

		@Override
		public void onNetworkChange(boolean available) {
			if (!available) {
				handler.sendEmptyMessage(myHandler.MSG_NETWORK_WIFI_DISCONNECT_HINTS);
			}
		}

	};
	private NetworkUtilImpl mNetworkUtilImpl;

	/**
	 * Gesture detector for the monitor area. mTouchType is CLICK (4) until the movement is
	 * classified as SCROLL_HORIZONTAL (1) or SCROLL_VERTICAL (2). Masking with SCROLL (3)
	 * therefore tests "not yet classified", since 4 & 3 is 0 while 1 & 3 and 2 & 3 are not.
	 */
	class MyOnTouchListener implements OnTouchListener {
		public static final int CLICK = 4;
		public static final int SCROLL = 3;
		public static final int SCROLL_HORIZONTAL = 1;
		public static final int SCROLL_VERTICAL = 2;
		public static final int VOLUMN_SPACE = 3;
		public static final int VIDEO_SPACE = 20;
		private Context mContext = null;
		/**
		 * Defaults only; the constructor replaces them with the system touch slop and its square.
		 */
		private int mTouchSlopSquare = (20 * 20);
		private int mTouchSlop = 20;
		private int mTouchType = CLICK;
		private int mOriginX = 0;
		private int mOriginY = 0;
		private int mLastX = 0;
		private int mLastY = 0;
		private int offset = 0;
		private int currentPos;
		private int oldVolume;

		public MyOnTouchListener(Context context) {
			this.mContext = context;
			mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
			Log.i("cody", " touch slop = " + mTouchSlop);
			mTouchSlopSquare = (mTouchSlop * mTouchSlop);
		}

		/**
		 * Target position is the start position plus offset × 250, clamped to [0, mediaDuration].
		 * For example, a start of 1000 plus a 40 px drag gives 11000, and with a duration of 5000
		 * it returns 5000. scale only affects the log line.
		 */
		private int getProgress() {
			int stepOffset = 250;
			int scale = 4;
			int currentPosition = (int) currentPos;
			int seek = currentPosition + offset * stepOffset;
			int duration = mediaDuration;
			Log.i("progress", "getCurrentPosition : " + currentPosition + ";"
					+ CommonUtil.timeFormat(currentPosition));
			Log.i("progress", "offset : " + offset * stepOffset * scale + "; "
					+ CommonUtil.timeFormat(offset * stepOffset * scale));
			Log.i("progress", "seek : " + seek + ";"
					+ CommonUtil.timeFormat(seek));
			return roundOff(seek, 0, duration);
		}

		/**
		 * Compares squared distance with the squared limit, avoiding a square root.
		 */
		private boolean inCircle(int dx, int dy, int limit) {
			return (dx * dx + dy * dy) <= limit;
		}

		/**
		 * Runs when the finger lifts after a classified drag. For movie or music, a horizontal
		 * drag sends the final seek and a vertical one the final volume, and the overlays are
		 * hidden.
		 */
		private void postEvent() {
			switch (type) {
			case MUSIC_TYPE:
			case MOVIE_TYPE:
				if (mTouchType == SCROLL_HORIZONTAL) {
					// Not when a media type change has already ended the seek and released its
					// count.
					if (isSeekSetting) {
						mTVAdaptation.setDongleSeek(getProgress(), true);
						isSeekSetting = false;
						new ClearSeekCount().start();
					}
				} else {
					mTVAdaptation.setDongleVoice(currentVolume);
				}
				if (volumeView.getVisibility() == View.VISIBLE) {
					volumeView.setVisibility(View.GONE);
				}
				if (seekView.getVisibility() == View.VISIBLE) {
					seekView.setVisibility(View.GONE);
				}
				break;
			case PICTURE_TYPE:
				break;

			case LIVE_TYPE:
				if (volumeView.getVisibility() == View.VISIBLE) {
					volumeView.setVisibility(View.GONE);
				}
				break;
			case PPT_TYPE:
				// PPT uses only the sign of the net drag: an offset of +30 sends RIGHT with the
				// next-page toast, and a negative offset sends LEFT. A net offset of 0 sends
				// nothing.
				if (mTouchType == SCROLL_HORIZONTAL) {
					if (offset > 0) {
						mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_RIGHT);
						ToastUtil.showToast(DongleMonitor.this,
								R.string.next_page, Toast.LENGTH_SHORT);
					} else if (offset < 0) {
						mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_LEFT);
						ToastUtil.showToast(DongleMonitor.this,
								R.string.prev_page, Toast.LENGTH_SHORT);
					}
				}

				break;
			}
		}

		/**
		 * Clamps x to [min, max]; max is checked first.
		 */
		private int roundOff(int x, int min, int max) {
			if (x > max) {
				Log.i("progress", "大于max : " + max + ";"
						+ CommonUtil.timeFormat(max));
				return max;
			} else if (x < min) {
				Log.i("progress", "小于min ");
				return min;
			}
			return x;
		}

		/**
		 * A tap anywhere on the pad sends the center key, for every media type.
		 */
		public void onClicked() {
			mTVAdaptation.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_CENTER);
		}

		/**
		 * Positive curDx, a move to the right, moves the offset forward.
		 */
		public void onHorizontal(int curDx) {
			offset += curDx;
			updateText(SCROLL_HORIZONTAL, curDx);
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean consumed = true;
			int x = (int) event.getX();
			int y = (int) event.getY();
			int curDx = 0;
			int curDy = 0;
			switch (event.getAction()) {
			// Takes the starting volume and position at touch down, so the whole drag is relative
			// to them even if reports arrive during it.
			case MotionEvent.ACTION_DOWN:
				mOriginX = mLastX = x;
				mOriginY = mLastY = y;
				oldVolume = currentVolume;
				currentPos = currentprogress;
				offset = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				curDx = x - mLastX;
				curDy = y - mLastY;
				int diffCurrentX = x - mOriginX;
				int diffCurrentY = y - mOriginY;
				// Classifies only once, when the total distance from the origin first reaches the
				// slop. The direction comes from the latest step's dx and dy, and a tie counts as
				// vertical. For example, with slop 16 (square 256), moving to (12, 12) from the
				// origin gives 288 and triggers it.
				if ((mTouchType & SCROLL) == 0
						&& diffCurrentX * diffCurrentX + diffCurrentY
								* diffCurrentY >= mTouchSlopSquare) {
					// matched first time, maybe scroll or click
					if (Math.abs(curDx) > Math.abs(curDy)) {
						mTouchType = SCROLL_HORIZONTAL;
						switch (type) {
						case MUSIC_TYPE:
						case MOVIE_TYPE:
							seekView.setVisibility(View.VISIBLE);
							// A seek drag sets the seeking flag, takes a seekCount and starts a
							// single SeekThread from the current position.
							isSeekSetting = true;
							seekCount++;
							if (seekThread == null) {
								seekThread = new SeekThread(currentprogress);
								seekThread.start();
							}
							break;
						case PICTURE_TYPE:
							break;

						case LIVE_TYPE:
							break;
						}
						this.onHorizontal(curDx);
					} else {
						mTouchType = SCROLL_VERTICAL;
						switch (type) {
						case MUSIC_TYPE:
						case MOVIE_TYPE:
						case LIVE_TYPE:
							volumeView.setVisibility(View.VISIBLE);
							// Dragging the volume clears the mute state in the UI.
							if (isMute) {
								isMute = false;
								setMuteView();
							}
							break;
						case PICTURE_TYPE:
							break;

						case PPT_TYPE:
							break;
						}
						// Starts a volume sender for every type once a drag is vertical.
						volumeThread = new VolumeThread(currentVolume);
						volumeThread.start();

						this.onVertcal(curDy);
					}
				} else {
					// After classification, each move feeds only the chosen axis.
					if (mTouchType == SCROLL_HORIZONTAL) {
						onHorizontal(curDx);
					}
					if (mTouchType == SCROLL_VERTICAL) {
						onVertcal(curDy);
					}
				}
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The volume sender stops on every lift or cancel; SeekThread stops when postEvent
				// clears isSeekSetting.
				if (volumeThread != null) {
					volumeThread.aband();
					volumeThread = null;
				}
				diffCurrentX = x - mOriginX;
				diffCurrentY = y - mOriginY;
				// A tap is a gesture that ended within the slop and was never classified.
				// ACTION_CANCEL follows the same rule, so a cancelled touch with little movement
				// also sends a center key.
				if (inCircle(diffCurrentX, diffCurrentY, mTouchSlopSquare)
						&& (mTouchType & SCROLL) == 0) {
					Log.i("cody", "  click  事件 deltaX = " + diffCurrentX
							+ ";deltaY = " + diffCurrentY);
					this.onClicked();
				} else {
					postEvent();
				}
				// Resets the state for the next gesture.
				mLastX = mLastY = 0;
				mOriginX = mOriginY = 0;
				mTouchType = CLICK;
				offset = 0;
				break;
			default:
				consumed = false;
				break;
			}

			return consumed;
		}

		/**
		 * Screen y grows downward, so subtracting makes an upward swipe raise the offset.
		 */
		public void onVertcal(int curDy) {
			Log.i("cody", "onVertcal curDy = " + curDy);
			offset -= curDy;
			updateText(SCROLL_VERTICAL, curDy);
		}

		/**
		 * Updates the on-screen preview while dragging. Volume is the starting volume plus
		 * offset/4, clamped to 0..100; for example, starting at 30 and swiping up 80 px gives 50.
		 */
		protected void updateText(int touchType, int curInc) {
			Log.i("cody", "onHorizontal  offset = " + offset);
			switch (type) {
			case MUSIC_TYPE:
			case MOVIE_TYPE:
				if (touchType == SCROLL_HORIZONTAL) { // progress seeking
					int seek = getProgress();
					// Only the local bar, arrow and label change here; SeekThread sends the value
					// to the dongle.
					controlseek.setProgress(seek);
					if (curInc > 0) {
						seekDirection.setImageResource(R.drawable.along);
					} else if (curInc < 0) {
						seekDirection.setImageResource(R.drawable.along2);
					}
					seekNowTime.setText(CommonUtil.getSeekString(
							DongleMonitor.this, seek));
					// A media type change mid-drag ends the seek, and its sender with it.
					if (seekThread != null) {
						seekThread.setProgress(seek);
					}
				} else { // volume

					int volume = roundOff(oldVolume + offset / 4, 0, 100);
					setVolumeView(volume);
				}
				break;
			case LIVE_TYPE:
				if (touchType == SCROLL_VERTICAL) { // volume
					int volume = roundOff(oldVolume + offset / 4, 0, 100);
					setVolumeView(volume);
				}
				break;
			case PICTURE_TYPE:
				break;

			case PPT_TYPE:
				break;
			}

		}
	}

	/**
	 * Releases one seekCount 3.5 s after a seek ends. The decrement still happens if the sleep is
	 * interrupted.
	 */
	class ClearSeekCount extends Thread {

		public void run() {
			try {
				Thread.sleep(3500);
				Log.i("DongleMonitor", "ClearSeekCount");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			seekCount--;
		}

	}

	/**
	 * While isSeekSetting is true, sends the latest dragged position with false every 250 ms, so a
	 * 2 s drag makes about 8 sends. When it ends, it clears seekThread so the next drag creates a
	 * new sender.
	 */
	class SeekThread extends Thread {

		private int progress = 0;

		public SeekThread(int progress) {
			this.progress = progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void run() {
			while (isSeekSetting) {
				mTVAdaptation.setDongleSeek(progress, false);
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			seekThread = null;
		}

	}

	/**
	 * Sends the volume at most four times a second, and only when it has changed.
	 */
	class VolumeThread extends Thread {

		private int progress = 0;

		public VolumeThread(int progress) {
			this.progress = progress;
			// Starting one below progress makes sure the first loop pass sends the initial value.
			this.oldProgress = progress - 1;
		}

		private boolean isAband = false;

		private int oldProgress = 0;

		public void setProgress(int progress) {
			this.progress = progress;
		}

		/**
		 * Stops the loop at its next check, which can be up to 250 ms later.
		 */
		public void aband() {
			this.isAband = true;
		}

		public void run() {
			while (!isAband) {
				if (progress != oldProgress) {
					mTVAdaptation.setDongleVoice(progress);
					oldProgress = progress;
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Moves to the next episode and wraps at the end; with 3 items, index 2 goes to 0. The item
	 * URL is pushed along with the stored devSN, or "historyUser" when none is stored.
	 */
	public void next(View view) {
		Log.i(TAG, "next data:" + data);
		if (data != null && data.list.size() > 0) {
			data.cur_order = data.cur_order + 1 > data.list.size() - 1 ? 0
					: data.cur_order + 1;
			mTVAdaptation.skyPushMedia(String.valueOf(1), 4, "test",
					((VideoSimpleInfoItem) data.list.get(data.cur_order)).url,
					getSharedPreferences("SP", MODE_PRIVATE).getString(
							"devSN", "historyUser"));
		}
	}

	/**
	 * Lets the service side redraw the picture strip after its list changes.
	 */
	public void notifyPictureDataSetChanged() {
		pictureAdapter.notifyDataSetChanged();
	}

	/**
	 * The transition override comes after finish so that the pull-down animation applies to this
	 * exit.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.pulldown_in, R.anim.pulldown_out);

	}

	/**
	 * handler must exist before initView, which gives it the seek bar, and mDEHandler before
	 * onResume binds the service. If the network check fails at start, a toast is shown and the
	 * screen closes; a failed NetworkUtilImpl leaves the check skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSP = getSharedPreferences("SP", MODE_PRIVATE);
		Log.i(TAG, "oncreate" + type);
		WebActivity.FORM_TYPE = 2;
		handler = new myHandler();
		mDEHandler = new DEHandler(myDEDataHandle);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.big_white_photo);
		mRoundPhotoLoader = new HorizontalPhotoLoader(this, defaultBitmap);
		initView();
		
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
		if (mNetworkUtilImpl != null && !mNetworkUtilImpl.isConnected()) {
			ToastUtil.showToast(DongleMonitor.this, R.string.networkdisconnect, 1);
			finish();
		}
	}

	/**
	 * Detaches the network listener and stops the volume sender so neither outlives the activity.
	 */
	@Override
	public void onDestroy() {
		if (mNetworkUtilImpl != null) {
			try {
				mNetworkUtilImpl.delListener(mNUIListener);
				mNetworkUtilImpl.unRegister();
			} catch (Exception e) {
				Log.e(TAG, "onDestroy  test Server:" + e.getMessage());
			}
		}
		pictureList.onDestroy();
		if (volumeThread != null) {
			volumeThread.aband();
			volumeThread = null;
		}
		super.onDestroy();
	}

	DEHandler mDEHandler;

	/**
	 * Binding on every resume pairs with the unbind in onStop. Clearing the pressed flag lets the
	 * tips panel show the pushing state again.
	 */
	@Override
	protected void onResume() {
		bindService(new Intent(this, MainService.class), conn, BIND_AUTO_CREATE);
		setPushBottonPressed(false);
		super.onResume();
	}

	@Override
	protected void onStop() {
		unbindService(conn);
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		super.onStop();
	}

	/**
	 * Moves to the previous episode and wraps at the start; with 3 items, index 0 goes to 2.
	 */
	public void pre(View view) {
		Log.i(TAG, "pre  data:" + data);
		if (data != null && data.list.size() > 0) {
			data.cur_order = data.cur_order - 1 < 0 ? data.list.size() - 1
					: data.cur_order - 1;
			mTVAdaptation.skyPushMedia(String.valueOf(1), 4, "test",
					((VideoSimpleInfoItem) data.list.get(data.cur_order)).url,
					getSharedPreferences("SP", MODE_PRIVATE).getString(
							"devSN", "historyUser"));
		}
	}

	/**
	 * Redraws with the type already known while the play-data query is pending; the reply redraws
	 * again.
	 */
	public void refresh() {
		Log.d(TAG, "refresh");
		mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
		setTypeView(); // 根据type显示
	}

	protected void setPushBottonPressed(boolean b) {
		bPushBottonPressed = b;
	}

	public void setSelection(int selection) {
		pictureList.setSelection(selection);
	}

	/**
	 * Collapses the definition chooser. flag goes false at once, while the buttons are re-enabled
	 * and hidden only when the shrink animations end.
	 */
	final void buttonBack(final RelativeLayout chaoButton,
			final RelativeLayout gaoButton, final RelativeLayout biaoButton) {

		flag = false;
		animation3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				chaoButton.setEnabled(true);
				gaoButton.setEnabled(true);
				biaoButton.setEnabled(true);
				chaoText.setTextColor(getResources().getColor(R.color.white));
				gaoButton.setVisibility(View.GONE);
			}
		});

		biaoButton.startAnimation(animation4);

		gaoButton.startAnimation(animation3);
		animation4.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				biaoButton.setVisibility(View.GONE);
			}
		});
	}

	final String getRotateURI(String url, String sHostIp) {
		StringBuffer uri = new StringBuffer();
		uri.append("http://").append(sHostIp)
				.append(":" + mTVAdaptation.getServicePort() + "/p?path=")
				.append(url).append("&type=image");
		return uri.toString();
	}

	/**
	 * Needs mTVAdaptation, so it is called only after the service connects.
	 */
	final void initData() {
		pictureList.setSelection(mTVAdaptation.getImageDataPosition());
		pictureAdapter = new PictureAdapter();
		pictureList.setAdapter(pictureAdapter);
	}

	/**
	 * Reads the picture list from the service on every call, so the adapter always reflects the
	 * service's current list; a null list counts as 0 items.
	 */
	class PictureAdapter extends HorizontalListAdapter {

		@Override
		public int getCount() {
			List d;
			return ((d = mTVAdaptation.getPictureListData()) == null ? 0 : d
					.size());
		}

		@Override
		public View getView(View convertView, int position,
				HorizontalListView parent) {
			List dataList = mTVAdaptation.getPictureListData();
			ImageData d = (ImageData) dataList.get(position);
			// Reuses the recycled cell when there is one; the push listener, data and loader are
			// set again for the new position.
			if (convertView == null) {
				convertView = View.inflate(DongleMonitor.this,
						R.layout.picture_pan_cell, null);
			}
			PictrueLayout pl = (PictrueLayout) convertView
					.findViewById(R.id.pictrue_layout);
			pl.setOnPushPictureListener(pushPictrue);
			pl.setData((ImageData) dataList.get(position));
			pl.setPhotoLoader(mRoundPhotoLoader);
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(d.data);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (exifInterface != null) {
				exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			}
			mRoundPhotoLoader.loadPhoto(pl, d.data);

			return convertView;
		}
	}

	/**
	 * Starting state before any dongle report has arrived.
	 */
	private void hideAllView() {
		playPan.setVisibility(View.GONE);
		tipsPan.setVisibility(View.GONE);
		picturePan.setVisibility(View.GONE);

		controlseek.setVisibility(View.GONE);
		controlPlay.setVisibility(View.GONE);
		control_ll.setVisibility(View.GONE);
		info.setVisibility(View.GONE);
		source.setVisibility(View.GONE);
	}

	/**
	 * Collapses the chooser first, which clears flag, so the label is always updated afterwards.
	 * For example, sourceList "SOURCE_SD:SOURCE_HD" with current "SOURCE_HD" shows the gao label.
	 * A sourceCount of 0 hides the chooser.
	 */
	private void initQingLayout() {
		Log.i("hq", "initQingLayout");
		if (flag) {
			buttonBack(chaoButton, gaoButton, biaoButton);
		}
		if (sourceCount > 0) {
			sourceL.clear();
			qingLayout.setVisibility(View.VISIBLE);
			String sourceData[] = sourceList.split(":");
			for (int i = 0; i < sourceData.length; i++) {
				sourceL.add(sourceData[i]);
			}
			if (!flag) {
				if (currentSource.equals("SOURCE_SD")) {
					chaoText.setText(getResources().getString(
							R.string.quality_biao));
				} else if (currentSource.equals("SOURCE_HD")) {
					chaoText.setText(getResources()
							.getString(R.string.quality_gao));
				} else if (currentSource.equals("SOURCE_UD")) {
					chaoText.setText(getResources().getString(
							R.string.quality_chao));
				}
			}
		} else {
			qingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the guide images for the current type; NONE_TYPE yields an empty list. Any guide still
	 * showing is hidden before a new one is built.
	 */
	final void infoClick() {
		List lst = new ArrayList();
		switch (type) {
		case MOVIE_TYPE:
		case MUSIC_TYPE:
			lst.add(R.drawable.guide_control_info_left_end);
			lst.add(R.drawable.guide_control_info_right_end);
			break;
		case PICTURE_TYPE:
			lst.add(R.drawable.guide_control_photo_end);
			break;
		case PPT_TYPE:
			lst.add(R.drawable.guide_control_ppt);
			break;
		case LIVE_TYPE:
			lst.add(R.drawable.guide_control_info_right_end);
			break;
		}
		if (mMonitorGuide != null && mMonitorGuide.isShowing()) {
			mMonitorGuide.hide();
		}
		mMonitorGuide = new MonitorGuide(this, lst);
	}

	protected boolean isPushBottonPressed() {
		return bPushBottonPressed;
	}

	/**
	 * Shows the play icon while paused and the pause icon while playing.
	 */
	final void setPauseStatusView() {
		if (isPausing) {
			controlPlay.setImageResource(R.drawable.play);
		} else {
			controlPlay.setImageResource(R.drawable.myplaypause);
		}
	}

	/**
	 * Applies the panel layout for type, but only while the dongle is connected.
	 */
	@SuppressLint("NewApi")
	final void setTypeView() {
		// 根据type显示对应的View
		Log.e(TAG, "type=" + type);
		if (mTVAdaptation.isConnected()) {
			switch (type) {
			// Re-arms the resource query for the next media and removes any pending tips message
			// so repeated reports do not queue several. The first time, the tips wait 1.5 s; after
			// that they show at once. When the push button was not pressed, the service is marked
			// as pushing, so showPushPic shows the pushing image.
			case NONE_TYPE:
				mIsNeedQueryUrl = true;
				tipsPan.setVisibility(View.VISIBLE);
				qingLayout.setVisibility(View.GONE);
				playPan.setVisibility(View.GONE);
				picturePan.setVisibility(View.GONE);
				tipsPan.setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				control_ll.setVisibility(View.GONE);
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				if (nTimesshowPushPic >= 1) {
					if (isPushBottonPressed()) {
						uiHandler.sendEmptyMessage(MSG_SHOW_TIPS_NONETYPE);
					} else {
						if (mTVAdaptation != null) {
							mTVAdaptation.setPushing(true);
						}
						uiHandler.sendEmptyMessage(MSG_SHOW_TIPS_NONETYPE);
					}
				} else {
					uiHandler.sendEmptyMessageDelayed(MSG_SHOW_TIPS_NONETYPE,
							TIME_NONETYPE_TIPS_DELAYMILLIS);
				}
				break;
			case MOVIE_TYPE:
				initQingLayout();
				playPan.setVisibility(View.VISIBLE);
				tipsPan.setVisibility(View.GONE);
				mAlreadyPush_Iv.setVisibility(View.GONE);
				picturePan.setVisibility(View.GONE);
				controlseek.setVisibility(View.VISIBLE);
				controlPlay.setVisibility(View.VISIBLE);
				control_ll.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(sourceURL)) {
					source.setVisibility(View.GONE);
				} else {
					source.setVisibility(View.VISIBLE);
				}

				// Each guide is shown once per preference key. Picture and live share
				// "dongle_live_tips", so only the first of the two shows it.
				if (!mSP.getBoolean("dongle_music_movie_tips", false)) {
					infoClick();
					mSP.edit().putBoolean("dongle_music_movie_tips", true)
							.apply();
				}
				// Cancels a delayed no-media tip that a brief NONE_TYPE report may have scheduled.
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				break;
			case MUSIC_TYPE:
				qingLayout.setVisibility(View.GONE);
				playPan.setVisibility(View.VISIBLE);
				tipsPan.setVisibility(View.GONE);
				mAlreadyPush_Iv.setVisibility(View.GONE);
				picturePan.setVisibility(View.GONE);
				controlseek.setVisibility(View.VISIBLE);
				controlPlay.setVisibility(View.VISIBLE);
				control_ll.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				source.setVisibility(View.GONE);
				if (!mSP.getBoolean("dongle_music_movie_tips", false)) {
					infoClick();
					mSP.edit().putBoolean("dongle_music_movie_tips", true)
							.apply();
				}
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				break;
			case PICTURE_TYPE:
				qingLayout.setVisibility(View.GONE);
				playPan.setVisibility(View.GONE);
				tipsPan.setVisibility(View.GONE);
				mAlreadyPush_Iv.setVisibility(View.GONE);
				picturePan.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				if (!mSP.getBoolean("dongle_live_tips", false)) {
					infoClick();
					mSP.edit().putBoolean("dongle_live_tips", true).apply();
				}
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				break;
			case PPT_TYPE:
				qingLayout.setVisibility(View.GONE);
				playPan.setVisibility(View.VISIBLE);
				tipsPan.setVisibility(View.GONE);
				mAlreadyPush_Iv.setVisibility(View.GONE);
				picturePan.setVisibility(View.GONE);

				controlseek.setVisibility(View.GONE);
				controlPlay.setVisibility(View.GONE);
				control_ll.setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				source.setVisibility(View.GONE);
				if (!mSP.getBoolean("dongle_ppt_tips", false)) {
					infoClick();
					mSP.edit().putBoolean("dongle_ppt_tips", true).apply();
				}
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				break;
			case LIVE_TYPE:
				qingLayout.setVisibility(View.GONE);
				playPan.setVisibility(View.VISIBLE);
				tipsPan.setVisibility(View.GONE);
				mAlreadyPush_Iv.setVisibility(View.GONE);
				picturePan.setVisibility(View.GONE);

				controlseek.setVisibility(View.GONE);
				controlPlay.setVisibility(View.GONE);
				control_ll.setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				source.setVisibility(View.GONE);
				if (!mSP.getBoolean("dongle_live_tips", false)) {
					infoClick();
					mSP.edit().putBoolean("dongle_live_tips", true).apply();
				}
				uiHandler.removeMessages(MSG_SHOW_TIPS_NONETYPE);
				break;
			}
		} else {
			// Not connected: only the tips panel is left visible.
			qingLayout.setVisibility(View.GONE);
			playPan.setVisibility(View.GONE);
			picturePan.setVisibility(View.GONE);
			tipsPan.setVisibility(View.VISIBLE);
			mAlreadyPush_Iv.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			DisplayMetrics dm = new DisplayMetrics();
			params.rightMargin = getResources().getDisplayMetrics().widthPixels / 8;
			params.bottomMargin = 26;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
	}

	final void setMuteView() {
		if (isMute) {
			controlMute.setImageResource(R.drawable.mymute);
		} else {
			controlMute.setImageResource(R.drawable.demute);
		}
	}

	/**
	 * Stores the volume even when it is out of range, but feeds the sender and the label only for
	 * 0..100. At 0, the mute button stops being clickable and shows the muted icon.
	 */
	final void setVolumeView(int currentVolume) {
		this.currentVolume = currentVolume;
		Log.i("hq", "currentVolume=" + this.currentVolume);
		if (this.currentVolume >= 0 && this.currentVolume <= 100) {
			if (volumeThread != null) {
				volumeThread.setProgress(this.currentVolume);
			}
			volumePanText.setText(CommonUtil.getNumString(this,
					this.currentVolume));
			// 音量为0时静音按钮不可点击
			if (this.currentVolume == 0) {
				controlMute.setClickable(false);
				controlMute.setImageResource(R.drawable.mymute);
			} else {
				controlMute.setClickable(true);
				controlMute.setImageResource(R.drawable.demute);
			}
		}
	}

	/**
	 * uiHandler codes; they must not collide with MSG_SHOW_TIPS_NONETYPE (0).
	 */
	private static final int MSG_SHOW_PRE_NEXT_BUTTON = 0x1;
	private static final int MSG_HIDE_PRE_NEXT_BUTTON = 0x2;

	/**
	 * Second handler, owned by the activity; initView gives it the seek bar. A network-loss
	 * message shows a toast and finishes the screen.
	 */
	public class myHandler extends Handler {

		private SeekBar controlseek;
		public static final int AOTU_SECCEND = 1;
		public static final int MSG_NETWORK_WIFI_DISCONNECT_HINTS = 0x2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AOTU_SECCEND:
				// Ignores progress messages until initView has called setSeekBar.
				if (controlseek != null) {
					Bundle bd = msg.getData();
					int currentprogress = bd.getInt("progress");
					controlseek.setProgress(currentprogress);
				}
				break;
			case MSG_NETWORK_WIFI_DISCONNECT_HINTS:
				ToastUtil.showToast(DongleMonitor.this, R.string.networkdisconnect, 1);
				finish();
				break;
			}
		}

		public void setSeekBar(SeekBar controlseek) {
			this.controlseek = controlseek;
		}
	}

	TextView currentSeekText;// 开始播放时间
	/**
	 * Keeps the slide icon in step when the list changes its slide state itself.
	 */
	private HorizontalListView.iViewListener viewListener = new iViewListener() {
		@Override
		public void isSlideChanged(boolean slide) {
			setSlideView(slide);
		}
	};

	/**
	 * Pushes a picture by URL served from the phone's local address and the service port; when the
	 * dongle is not connected, a toast is shown instead.
	 */
	iPushPictureListener pushPictrue = new iPushPictureListener() {
		@Override
		public void pushed(ImageData d) {
			if (mTVAdaptation.isConnected()) {
				mTVAdaptation.skyPushMedia(
						"",
						0,
						d.tittle,
						d.getURI(
								CommonUtil.getLocaleAddress(DongleMonitor.this)
										.getHostAddress(),
								mTVAdaptation.getServicePort()),
						getSharedPreferences("SP", MODE_PRIVATE).getString(
								"devSN", "historyUser"));
			} else {
				ToastUtil.showToast(DongleMonitor.this, "Dongle未连接",
						Toast.LENGTH_LONG);
			}
		}

		@Override
		public void pushedRotate(String tittle, String path) {
			if (mTVAdaptation.isConnected()) {
				mTVAdaptation.skyPushMedia(
						"",
						0,
						tittle,
						getRotateURI(
								path,
								CommonUtil.getLocaleAddress(DongleMonitor.this)
										.getHostAddress()),
						getSharedPreferences("SP", MODE_PRIVATE).getString(
								"devSN", "historyUser"));
			} else {
				ToastUtil.showToast(DongleMonitor.this, "Dongle未连接",
						Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Counts showPushPic calls made while the push button was not pressed; once it is at least 1,
	 * setTypeView shows the tips without delay.
	 */
	private int nTimesshowPushPic = 0;

	/**
	 * The type parameter hides the field of the same name and holds SLIDE or AUTO_PUSH. Log codes
	 * are 8 for slide and 7 for auto push.
	 */
	final void showPictureControlTips(int type, boolean isSlide) {
		Toast toast = new Toast(this);
		View tipView = View.inflate(this, R.layout.toast_guide, null);
		TextView tipsText = (TextView) tipView.findViewById(R.id.tips_text);
		toast.setView(tipView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		switch (type) {
		case SLIDE:
			if (isSlide) {
				tipsText.setText(R.string.start_bright_screen);
			} else {
				tipsText.setText(R.string.stop_bright_screen);
			}

			LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
					MainActivity.dongleMac, 2, String.valueOf(8), 1);

			break;
		case AUTO_PUSH:
			if (isSlide) {
				tipsText.setText(R.string.start_auto_push);
			} else {
				tipsText.setText(R.string.stop_auto_push);
			}

			LogSubmitUtil.DPHitLog(MainActivity.phoneUuid,
					MainActivity.dongleMac, 2, String.valueOf(7), 1);
			break;

		default:
			break;
		}
		toast.show();
	}

	/**
	 * The pan is set to GONE only when the hide animation ends, so it stays visible while the
	 * animation plays.
	 */
	private void voiceClick() {
		if (mVoicePan.getVisibility() == View.VISIBLE) {

			Animation animhiden = AnimationUtils.loadAnimation(this,
					R.anim.voice_hide);
			animhiden.setAnimationListener(new AnimationListener() {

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
			mVoicePan.startAnimation(animhiden);
		} else {
			mVoicePan.setVisibility(View.VISIBLE);
			Animation animshow = AnimationUtils.loadAnimation(this,
					R.anim.voice_show);
			mVoicePan.startAnimation(animshow);
		}
	}

	protected void setSlideView(boolean isSlide) {
		if (isSlide) {
			slideView.setImageResource(R.drawable.bright);
		} else {
			slideView.setImageResource(R.drawable.blank);
		}

	}

	/**
	 * Chooses the tips panel image. With the push button pressed, it shows a clickable push button
	 * that closes the screen. Otherwise, if playback has not finished and the service is pushing,
	 * it shows the pushing image; in every other case it shows the push button.
	 */
	final void showPushPic() {
		if (isPushBottonPressed()) {
			if (tipsPan instanceof ImageView) {
				tipsPan.setOnClickListener(new TipsIvClick());
				ImageView iv = (ImageView) tipsPan;
				iv.setImageResource(R.drawable.push_btn);
				tipsPan.setVisibility(View.VISIBLE);
			}
		} else {
			nTimesshowPushPic++;
			if (isPlayFinish) {
				if ((mTVAdaptation != null && mTVAdaptation.isPushing())) {
					if (tipsPan instanceof ImageView) {
						ImageView iv = (ImageView) tipsPan;
						iv.setImageResource(R.drawable.pushing);
					}
					tipsPan.setVisibility(View.VISIBLE);
				} else {
					if (tipsPan instanceof ImageView) {
						tipsPan.setOnClickListener(new TipsIvClick());
						ImageView iv = (ImageView) tipsPan;
						iv.setImageResource(R.drawable.push_btn);
					}
					tipsPan.setVisibility(View.VISIBLE);
				}
			} else {
				tipsPan.setOnClickListener(new TipsIvClick());
				ImageView iv = (ImageView) tipsPan;
				iv.setImageResource(R.drawable.push_btn);
			}

		}
	}

	/**
	 * Closes the monitor screen.
	 */
	class TipsIvClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			finish();
		}
	}

	/**
	 * Must run after handler is created, because it calls handler.setSeekBar. hideAllView runs
	 * before any report so nothing shows until setTypeView decides. The previous and next buttons
	 * keep their layout visibility until GetCategoryListThread posts show or hide.
	 */
	public void initView() {
		setContentView(R.layout.activity_dongle_monitor);
		SysApplication.getInstance().addActivity(this);
		try {
			View titleBar = findViewById(R.id.block);
			titleBar.setBackgroundResource(R.drawable.mytitlebackcolor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		seekView = findViewById(R.id.control_drag_ll);
		volumeView = findViewById(R.id.control_volume_ll);
		mVoicePan = findViewById(R.id.mVoicePan);

		qingLayout = (LinearLayout) findViewById(R.id.linear2);
		chaoButton = (RelativeLayout) findViewById(R.id.chao);
		gaoButton = (RelativeLayout) findViewById(R.id.gao);
		biaoButton = (RelativeLayout) findViewById(R.id.biao);
		chaoText = (TextView) findViewById(R.id.qing_text3);
		gaoText = (TextView) findViewById(R.id.qing_text2);
		biaoText = (TextView) findViewById(R.id.qing_text1);

		info = findViewById(R.id.info_relative);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.expand);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.expand2);
		animation3 = AnimationUtils.loadAnimation(this, R.anim.action_shrink);// 收回
		animation4 = AnimationUtils.loadAnimation(this, R.anim.action_shrink2);// 收回

		chaoButton.setOnClickListener(myClick);
		gaoButton.setOnClickListener(myClick);
		biaoButton.setOnClickListener(myClick);
		findViewById(R.id.home).setOnClickListener(myClick);
		info.setOnClickListener(myClick);
		mTitleView = (TextView) findViewById(R.id.title_text);
		mTitleView.setText(getResources().getString(R.string.dongle_movie));
		seekDirection = (ImageView) findViewById(R.id.volume_direction);
		seekNowTime = (TextView) findViewById(R.id.volume_now);
		volumePanText = (TextView) findViewById(R.id.volume_text);

		mMonitor = findViewById(R.id.monitor_pan);

		playPan = findViewById(R.id.play_pan);
		source = findViewById(R.id.source_btn);
		source.setOnClickListener(myClick);
		pictureList = (HorizontalListView) findViewById(R.id.picture_list);
		pictureList.setOnViewListener(viewListener);
		picturePan = findViewById(R.id.picture_pan);
		controlPlay = (ImageView) findViewById(R.id.pause);
		control_ll = (LinearLayout) findViewById(R.id.ll_control);
		findViewById(R.id.exit).setOnClickListener(myClick);
		findViewById(R.id.picture_exit).setOnClickListener(myClick);

		controlMute = (ImageView) findViewById(R.id.control_mute);
		controlMute.setOnClickListener(myClick);
		controlPlay.setOnClickListener(myClick);

		findViewById(R.id.picture_rotate).setOnClickListener(myClick);
		slideView = (ImageView) findViewById(R.id.picture_slide);
		slideView.setOnClickListener(myClick);
		autoPush = (ImageView) findViewById(R.id.picture_auto_push);
		autoPush.setOnClickListener(myClick);

		currentSeekText = (TextView) findViewById(R.id.control_has_seek); // 已经播放时间
		currentSeekText.setText(CommonUtil.getSeekString(0));

		mediaDurationText = (TextView) findViewById(R.id.control_total_seek); // 播放总时间
		mediaDurationText.setText(CommonUtil.getSeekString(0));

		controlseek = (SeekBar) findViewById(R.id.control_seek);
		controlseek.setOnSeekBarChangeListener(seekChange);
		handler.setSeekBar(controlseek);

		tipsPan = findViewById(R.id.tips_tx_pan);
		tipsPan.setVisibility(View.GONE);
		mAlreadyPush_Iv = findViewById(R.id.tips_tx_iv);
		mMonitor.setOnTouchListener(new MyOnTouchListener(this));
		hideAllView();
		preButton = (ImageView) findViewById(R.id.control_pre);
		nextButton = (ImageView) findViewById(R.id.control_next);

	}
}
