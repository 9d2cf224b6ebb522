/*
 * Runs a dongle Wi-Fi setup flow as a state machine driven by three callback sources: the
 * TVAdaptation info listener, the device search listener and a Wi-Fi broadcast receiver. These
 * callbacks share plain boolean flags (isFindDeivce, isScaning, isConnectingToDongleWifi,
 * isAuthentication, isNewConnect, isConfigSucess, isErrorTip) that decide each next step. They
 * also post to the static mHandler, which owns every screen change. A watchdog thread re-armed by
 * checkTimeOut turns a missing dongle reply into the error screen. Success is recorded in the "SP"
 * preferences, and on the next launch those preferences skip the start screen.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.data.DongleApState;
import com.vallelin.lianzi.data.DongleWifi;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.adaptation.TVAdaptation.QueryInfoListener;
import com.vallelin.lianzi.data.DongleData;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;

import java.util.List;

/**
 * Walks the user through giving a dongle the phone's Wi-Fi. It finds the dongle by a TVAdaptation
 * search, or by a Wi-Fi scan as a fallback, and joins the dongle's own network if needed. It then
 * queries the dongle's state, asks for the password of currentSsid (the network the phone was on
 * at start, or first joined once its Wi-Fi was turned on) and finally brings the phone back to
 * currentSsid. Every screen change goes through mHandler messages.
 */
public class DongleConfigActivity extends Activity {
	private static final String TAG="DongleConfig.";
	/**
	 * Flags and frequency of the AP in the dongle's list whose SSID equals currentSsid. Both are
	 * forwarded to setDongleWifi and the password dialog. A null mWifiFlag makes the CONNECTINFO
	 * branch query APINFO before prompting.
	 */
	public static String mWifiFlag;
	public static int mFreq;
	/**
	 * Used both as the connect timeout for the dongle and as the delay before leaving in
	 * backClick.
	 */
	private static final int CONNECT_TIME_OUT = 2000;
	/**
	 * Timeout handed to searchDevice; when it expires the listener's end() runs.
	 */
	private static final int SEARCH_TIME_OUT = 15 * 1000;
	private static final int MESSAGE_SHOW_DONGLE_ATTRIBUTE = 12;
	private static final int MESSAGE_ERROR_TIP = 11; 
	Button resume_input_btn;
	RelativeLayout online2_buy_wechat;
	ImageView config_stick_img_btn;
	TextView config_text_views; 
	LinearLayout config_ll_1, config_ll_2;
    Button start_configuration_btn;
    RelativeLayout handing_rl ;
    ImageView progress_img;
    ImageView search_img;
    RelativeLayout online_rl;
    ImageView refresh_img;
    RelativeLayout authenticating_rl;
    ImageView people_img;
    ImageView verify_img;
    RelativeLayout handing_bg;
    TVAdaptation mTvAdaptation;
    /**
     * dongleSsid is only set from a Wi-Fi scan result, so it stays null when the dongle is found
     * by search alone.
     */
    String currentSsid,dongleSsid;
	/**
	 * Static so the watchdog thread can read it. Any onReceiveInfo call, whatever its key, sets it
	 * true and so defuses the running watchdog.
	 */
	static boolean isReadInfo = false;
	ReadInfoTimeOutThread checkOutThread = null;
	
	private static final int MESSAGE_PWD_INVALID = 10;
	private static final int MESSAGE_AUTHENTICATION = 9;
	public static final int MESSAGE_CONFIG_SUCCESS = 13;
	private static final int MESSAGE_INPUT_PWD = 8;
	private static final int MESSAGE_HANDLING = 7;
	private static final int MESSAGE_START_CONFIG = 6;
	/**
	 * Created in initUIHandler on the thread running onCreate, so every message is handled there.
	 * Static so ReadInfoTimeOutThread can post to it.
	 */
	static Handler mHandler = null;
	public static final String SKY_CONNECTAP_STATE_SUCCEED = "succeed";
	public static final String SKY_CONNECTAP_STATE_FAILED = "failed";
	public static final String SKY_INFO_CONNECTAP_STATE = "SKY_INFO_CONNECTAP_STATE";
	public static final String SKY_INFO_GET_APINFO = "SKY_INFO_GET_APINFO";
	public static final String SKY_INFO_GET_CONNECTINFO = "SKY_INFO_GET_CONNECTINFO";
	private BroadcastReceiver wifiReceiver = null;
	private QueryInfoListener queryInfoListen = null;
	WifiManager mWifiManager;
	private OnSearchListener dongleSearchLis = null;
	private ConnectDongleAsynTask mConnectDongleAsyn = null;
	/**
	 * Lets only the first searched device start a connection; only searchAndRefresh resets it.
	 */
	boolean isFindDeivce = false;

	/**
	 * initEnv must run first because the listener and receiver set up next use mTvAdaptation and
	 * mWifiManager. initUIHandler must precede the branch at the end, because both paths post
	 * through mHandler.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_dongle_config_sky);
		initEnv();
		initWifiReceiver();
		initDlnaListen();
		initView();
		initUIHandler();
		// A dongle configured on an earlier run skips the start screen and searches immediately.
		if (hasConfigDongle()) {
			searchAndHanding();
		} else {
			mHandler.sendEmptyMessage(MESSAGE_START_CONFIG);
		}

	}

	/**
	 * Set when a fallback scan was accepted, so end() does not start another scan before results
	 * arrive; searchByWifi and the receiver clear it.
	 */
	boolean isScaning = false;

	/**
	 * The reaction depends on the link state. If already connected, it arms the watchdog and asks
	 * for connect info, whose answer arrives in onReceiveInfo. If a connect is pending, it does
	 * nothing, since that task's onPostExecute issues the query. Otherwise it starts a search
	 * whose results go to dongleSearchLis.
	 */
	final void search() {
		if (mTvAdaptation.isConnected()) {
			Log.i(TAG+"search", "mTvAdaptation is connected");
			checkTimeOut();
			mTvAdaptation.queryInfo(InfoEnum.UI_INFO_GET_CONNECTINFO);
		} else if (mTvAdaptation.isConnecting()) {
			Log.i(TAG+"search", "mTvAdaptation is connecting");
		} else {
			Log.i(TAG+"search", "start searchDeive");
			mTvAdaptation.searchDevice(null, dongleSearchLis, SEARCH_TIME_OUT);
		}
	}

	/**
	 * Interrupts the previous watchdog so it returns without checking. Only the newest one can
	 * therefore raise the error tip, 15 s after the latest call.
	 */
	final void checkTimeOut() {
		if (checkOutThread != null && !checkOutThread.isInterrupted()) {
			checkOutThread.interrupt();
		}
		checkOutThread = new ReadInfoTimeOutThread();
		checkOutThread.start();
	}

	@Override
	public void onDestroy() {
		// The listener is cleared so TVAdaptation no longer calls back into this activity after it
		// is gone.
		unregisterReceiver(wifiReceiver);
		mTvAdaptation.registerQueryInfoListener(null);
		mTvAdaptation = null;
		super.onDestroy();
	}

	/**
	 * Builds the info listener, which receives every dongle reply, and the search listener, which
	 * starts a connection or falls back to a Wi-Fi scan.
	 */
	private void initDlnaListen() {
		queryInfoListen = new QueryInfoListener() {
			@Override
			public void onReceiveInfo(String key, String value) {
				isReadInfo = true;
				Log.i(TAG+"queryInfo.onReceiveInfo ", "attribute:" + key + ",value:" + value);
				// APINFO first takes the security flags and frequency of currentSsid from the
				// dongle's AP list. It then reads the dongle's own AP states to choose between
				// success, rejoining a known network and asking for a password.
				if (SKY_INFO_GET_APINFO.equals(key)) {
					Log.i(TAG+"onReceiveInfo."+SKY_INFO_GET_APINFO, "currentSSid :" + currentSsid);
					DongleWifi dwifi=DongleWifi.createDongleWifi(value);
					if(dwifi!=null){
						List<DongleWifiAp> dlist= dwifi.getWifiApList();
						// Stops at the first AP whose SSID equals currentSsid. With no match,
						// mWifiFlag and mFreq keep their earlier values.
						for (int i = 0; i < dlist.size(); i++) { 
							DongleWifiAp tempAp= dlist.get(i);
							Log.i(TAG, "tempAp.getSsid:"+tempAp.getSsid());
							if(tempAp!=null&&tempAp.getSsid()!=null&&tempAp.getSsid().equals(currentSsid)){
								mWifiFlag=tempAp.getFlgs();
								mFreq=tempAp.getFreq();
								Log.i(TAG+"onReceiveInfo."+SKY_INFO_GET_APINFO, "flag:"+mWifiFlag);
								break;
							}
						}
						// Order matters: the first entry that is connected marks success, and the
						// first disconnected entry for currentSsid marks the network as already
						// known to the dongle. Either one ends the loop.
						List<DongleApState> dapList=dwifi.getDongleApStateList();
						for (int i = 0; i < dapList.size(); i++) {
							DongleApState tempApState=dapList.get(i);
							if(tempApState!=null){
								if(tempApState.isConnected()){
									Log.i(TAG+"onReceiveInfo."+SKY_INFO_GET_APINFO,"棒棒wifi配置成功");
									isConfigSucess=true;
									break;
								}
								if(tempApState.isDisConnected()&&currentSsid!=null&&currentSsid.equals(tempApState.getSsid())){
									isNewConnect=false;
									break;
								}
							}
						}
						// Example: the states hold only a disconnected entry for currentSsid. Then
						// isNewConnect becomes false and the dongle is told to rejoin it with a
						// null password. With no such entry and no authentication under way, the
						// password dialog is shown instead.
						if(!isConfigSucess){
							if(!isNewConnect){
								setDongleWifi(currentSsid, null, mWifiFlag, false, mFreq);
							}else{
								if(!isAuthentication){
									mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
								}
							}
							
						}else{
							// After success the phone may still be on the dongle's own network. In
							// that case it is moved back to currentSsid, and the receiver sends
							// MESSAGE_CONFIG_SUCCESS once that network connects.
							String wifi=UtilClass.getCurrentSsid(mWifiManager);
							if(AdaptateUtils.isDongleWifi(wifi)){
								Log.i(TAG+"onReceiveInfo."+key, "current is DongleWifi, connected to currentSsid:"+currentSsid);
								UtilClass.connectToWifiBySsid(mWifiManager, currentSsid);
							}else{
								Log.i(TAG+"onReceiveInfo."+SKY_INFO_GET_APINFO,"棒棒wifi配置成功,且已经连接到最初进入此页面的wifi");
								mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
							}
							
						}
						
					}

				} else if (SKY_INFO_GET_CONNECTINFO.equals(key)) {
					SRTUIData dataObj = new SRTUIData(value);
					String stateStr = dataObj.getStringValue("connectState");
					String ssid = dataObj.getStringValue("connectSsid");
					// A disconnected dongle that reports an ssid is asked to rejoin it without a
					// password. With no ssid, a password is needed, but the flags come first, so a
					// null mWifiFlag leads to an APINFO query instead of the prompt.
					if (UtilClass.isDisConnected(stateStr)) {
						if(!TextUtils.isEmpty(ssid)){
							setDongleWifi(ssid, null, null, false, mFreq);
						}else{
							if (mWifiFlag == null) {
								mTvAdaptation.queryInfo(InfoEnum.UI_INFO_GET_APINFO);
							} else {
								mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
							}
						}
						
					} else if (UtilClass.isConnected(stateStr)) {
						String wifi=UtilClass.getCurrentSsid(mWifiManager);
						if(AdaptateUtils.isDongleWifi(wifi)){
							// Set before switching networks so that the receiver's CONNECTED event
							// for currentSsid completes the flow.
							isConfigSucess = true;
							Log.i(TAG+"onReceiveInfo."+key, "current is DongleWifi, connected to currentSsid:"+currentSsid);
							UtilClass.connectToWifiBySsid(mWifiManager, currentSsid);
						}else{
							ToastUtil.showToast(DongleConfigActivity.this, "配置完成...", Toast.LENGTH_SHORT);
							mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
						}
					}
				} else if (SKY_INFO_CONNECTAP_STATE.equals(key)) {
					Log.i(TAG+"onReceiveInfo."+SKY_INFO_CONNECTAP_STATE, value);
					// This reply answers setDongleWifi. Failure shows the invalid-password screen.
					// Success is confirmed by querying the connect info again rather than being
					// trusted directly.
					if (SKY_CONNECTAP_STATE_FAILED.equals(value)) {
						// 未认证
						mHandler.sendEmptyMessage(MESSAGE_PWD_INVALID);
					} else if (SKY_CONNECTAP_STATE_SUCCEED.equals(value)) {
						mTvAdaptation.queryInfo(InfoEnum.UI_INFO_GET_CONNECTINFO);
					}
				}
			}
		};
		mTvAdaptation.registerQueryInfoListener(queryInfoListen);

		dongleSearchLis = new OnSearchListener() {
			@Override
			public void DeviceSearched(Device device) {
				Log.i(TAG, "DeviceSearched:" + String.valueOf(!(device == null || isFindDeivce)));
				// Null devices and every device after the first are ignored, so each search round
				// starts at most one connection.
				if (device == null || isFindDeivce) {
					return;
				}
				isFindDeivce = true;
				Log.i(TAG, "DeviceSearched:" + device);
				connectToDongle(new MaxDevice(device));
			}

			@Override
			public void end() {
				Log.i(TAG+"OnSearchListener.end", "end");
				if (!isFindDeivce && !isScaning) {
					if (mWifiManager.startScan()) {
						isScaning = true;
					}
				}
			}
		};
	}

	private void initEnv() {
		mTvAdaptation = TVAdaptation.getInstance();
		mWifiManager = ((WifiManager) getSystemService(WIFI_SERVICE));
		// currentSsid is read here when Wi-Fi is already on. If Wi-Fi had to be enabled, it is the
		// first network other than a dongle's that the phone then joins (wifiReceiver).
		if (!mWifiManager.isWifiEnabled()) {
			if (mWifiManager.setWifiEnabled(true)) {
			}
		} else {
			currentSsid = UtilClass.getCurrentSsid(mWifiManager);
		}
	}

	private void initView() {
		config_text_views = (TextView) findViewById(R.id.config_text_views);
		config_stick_img_btn = (ImageView) findViewById(R.id.config_stick_img_btn);
		start_configuration_btn = (Button) findViewById(R.id.start_configuration_btn);
		online_rl = (RelativeLayout) findViewById(R.id.online_rl);
		config_ll_1 = (LinearLayout) findViewById(R.id.config_ll_1);
		config_ll_2 = (LinearLayout) findViewById(R.id.config_ll_2);
		online2_buy_wechat = (RelativeLayout) findViewById(R.id.online2_buy_wechat);
		search_img = (ImageView) findViewById(R.id.search_img);
		progress_img = (ImageView) findViewById(R.id.progress_img);
		handing_rl = (RelativeLayout) findViewById(R.id.handing_rl);
		handing_bg = (RelativeLayout) findViewById(R.id.handing_bg);
		refresh_img = (ImageView) findViewById(R.id.refresh_img);
		// Restarts the search from scratch. Clearing isErrorTip lets scan results connect to the
		// dongle again. The button stays unclickable until showErrorTip enables it.
		refresh_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				searchAndRefresh();
				refresh_img.startAnimation(AnimationUtils.loadAnimation(DongleConfigActivity.this, R.anim.progress_remote_img));
				isErrorTip = false;
				refresh_img.setClickable(false);
			}
		});
		authenticating_rl = (RelativeLayout) findViewById(R.id.authenticating_rl);
		people_img = (ImageView) findViewById(R.id.people_img);
		verify_img = (ImageView) findViewById(R.id.verify_img);
		config_stick_img_btn = (ImageView) findViewById(R.id.config_stick_img_btn);
		resume_input_btn = (Button) findViewById(R.id.resume_input_btn);
		// Shown after a failed password, this reopens the dialog for currentSsid.
		resume_input_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				mHandler.sendEmptyMessage(MESSAGE_INPUT_PWD);
			}
		});
	}

	/**
	 * Stores the dongle and network names together with the flag that hasConfigDongle reads on the
	 * next launch. commit writes synchronously before the service is started.
	 */
	final void saveDongleConfiguration() {
		SharedPreferences.Editor editor = getSharedPreferences("SP", Context.MODE_PRIVATE).edit();
		editor.putString("connected_device", dongleSsid);
		editor.putString("dongle_connected_wifi", currentSsid);
		editor.putBoolean("HAS_CONFIG_DONGLE", true);
		editor.commit();
	}

	/**
	 * Every handler case except success calls this first, so each show method only turns its own
	 * views on.
	 */
	final void hideAllView() {
		config_ll_1.setVisibility(View.GONE);
		config_ll_2.setVisibility(View.GONE);

		handing_bg.setVisibility(View.GONE);
		handing_rl.setVisibility(View.GONE);
		config_text_views.setVisibility(View.GONE);
		progress_img.setVisibility(View.GONE);
		search_img.setVisibility(View.GONE);

		online_rl.setVisibility(View.GONE);
		refresh_img.setVisibility(View.GONE);

		authenticating_rl.setVisibility(View.GONE);
		people_img.setVisibility(View.GONE);
		verify_img.setVisibility(View.GONE);

		config_stick_img_btn.setVisibility(View.GONE);
		resume_input_btn.setVisibility(View.GONE);
	}

	final void showErrorTip() {
		config_ll_1.setVisibility(View.VISIBLE);
		handing_bg.setVisibility(View.VISIBLE);
		online_rl.setVisibility(View.VISIBLE);
		refresh_img.setClickable(true);
		refresh_img.setVisibility(View.VISIBLE);
		refresh_img.setAnimation(AnimationUtils.loadAnimation(this, R.anim.refresh_remote_img));
		config_text_views.setText(R.string.onlineTV);
		config_text_views.setVisibility(View.VISIBLE);
	}

	final void showStartConfig() {
		config_ll_2.setVisibility(View.VISIBLE);
	}

	final void showHanding() {
		config_ll_1.setVisibility(View.VISIBLE);

		handing_bg.setVisibility(View.VISIBLE);
		handing_rl.setVisibility(View.VISIBLE);
		config_text_views.setText(R.string.configuratingTV);
		config_text_views.setVisibility(View.VISIBLE);
		progress_img.setVisibility(View.VISIBLE);
		progress_img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.progress_remote_img));
		search_img.setVisibility(View.VISIBLE);
		search_img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.authentication_result));
	}

	/**
	 * isShowPwdInput keeps a second dialog from opening while one is up. Only the connect button
	 * clears it.
	 */
	final void showConnectDialog(final String ssid, final String flag) {
		if (isShowPwdInput) {
			return;
		}
		isShowPwdInput = true;
		View view = View.inflate(this, R.layout.sky_connect_remote_wifi_dialog_layout, null);
		// --create password input dialog--
		final Dialog dialog = new Dialog(this, R.style.sky_delete_app_dialog_default);
		((TextView) view.findViewById(R.id.delete_dialog_msg)).setText(getString(R.string.connectTo, ssid));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		Button enter = (Button) view.findViewById(R.id.dialog_ok_tv);
		enter.setText(R.string.conn);
		final EditText passwordEdit = (EditText) view.findViewById(R.id.wifi_edt_sky);
		enter.setOnClickListener(new View.OnClickListener() { // 输入密码处,确定按钮

					public void onClick(View v) {
						CommonUtil.perhibitMultiClickOfView(v);
						dialog.dismiss();
						// MESSAGE_AUTHENTICATION is queued before setDongleWifi. It sets
						// isAuthentication, so a later APINFO reply does not reopen the dialog,
						// and it arms the watchdog for the CONNECTAP_STATE reply.
						mHandler.sendEmptyMessage(MESSAGE_AUTHENTICATION);

						Editable pwd = passwordEdit.getText();
						// A null Editable is sent as an empty password.
						String password = pwd == null ? "" : pwd.toString();
						Log.i(TAG+"showConnectDialog.enter.onclick", "password length:" + password.length());
						UtilClass.Config cfg = new UtilClass.Config();
						cfg.ssid = ssid;
						cfg.pwd = password;
						isShowPwdInput = false;
						setDongleWifi(ssid, password, flag, true, mFreq);
					}
				});
		dialog.show();
	}

	/**
	 * Arms the watchdog before searching, so a search that yields no reply still ends at the error
	 * screen after 15 s. If search finds the link up, it re-arms the watchdog itself.
	 */
	final void searchAndRefresh() {
		checkTimeOut();
		isFindDeivce = false;
		search();
	}

	private void initUIHandler() {
		// Each case maps one message to one screen. The authentication cases also track
		// isAuthentication, which controls whether APINFO may prompt for a password.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case MESSAGE_START_CONFIG:
					hideAllView();
					showStartConfig();
					break;
				case MESSAGE_HANDLING:
					hideAllView();
					showHanding();
					break;
				case MESSAGE_INPUT_PWD:
					hideAllView();
					showConnectDialog(currentSsid, mWifiFlag);
					break;
				case MESSAGE_AUTHENTICATION:
					isAuthentication = true;
					checkTimeOut();
					hideAllView();
					showAuthenticating();
					break;
				case MESSAGE_PWD_INVALID:
					isAuthentication = false;
					hideAllView();
					showAuthenticatedFailed();
					break;
				case MESSAGE_ERROR_TIP:
					isErrorTip = true;
					isAuthentication = false;
					hideAllView();
					showErrorTip();
					break;
				// Saves the configuration, sends "start_finish" to MainService and closes the
				// activity 3 s later through this same handler. The current screen is left as it
				// is.
				case MESSAGE_CONFIG_SUCCESS:
					saveDongleConfiguration();
					android.content.Intent service_intent=new android.content.Intent(DongleConfigActivity.this, MainService.class);
					service_intent.putExtra("service_oprate", "start_finish");
					startService(service_intent);
					Runnable runnable=new Runnable() {
						
						@Override
						public void run() {
							DongleConfigActivity.this.finish();
						}
					};
					postDelayed(runnable, 3000);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * If the phone is on a network other than currentSsid, typically the dongle's, it reconnects
	 * first and leaves after CONNECT_TIME_OUT (2 s). With currentSsid null it leaves at once.
	 */
	public void backClick(View v) {
		String cwifi=UtilClass.getCurrentSsid(mWifiManager);
		if(currentSsid!=null&&!currentSsid.equals(cwifi)){
			UtilClass.connectToWifiBySsid(mWifiManager, currentSsid);
			ToastUtil.showToast(this, "正在连接回"+currentSsid, Toast.LENGTH_SHORT);
			DongleConfigActivity.this.mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onBackPressed();
				}
			}, CONNECT_TIME_OUT);
		}else{
			onBackPressed();
		}
		
		
	}

	final void showAuthenticatedFailed() {
		config_ll_1.setVisibility(View.VISIBLE);
		config_stick_img_btn.setVisibility(View.VISIBLE);
		config_text_views.setText(R.string.authenticated_failed);
		config_text_views.setVisibility(View.VISIBLE);
		resume_input_btn.setVisibility(View.VISIBLE);

	}

	final void showAuthenticating() {
		config_ll_1.setVisibility(View.VISIBLE);

		handing_bg.setVisibility(View.VISIBLE);
		authenticating_rl.setVisibility(View.VISIBLE);
		people_img.setVisibility(View.VISIBLE);
		people_img.setAnimation(AnimationUtils.loadAnimation(this, R.anim.authentication_img));
		verify_img.setVisibility(View.VISIBLE);
		verify_img.setAnimation(AnimationUtils.loadAnimation(this, R.anim.authentication_result));
		config_text_views.setText(R.string.authentication);
		config_text_views.setVisibility(View.VISIBLE);
	}

	/**
	 * Queues MESSAGE_HANDLING, then searchAndHanding queues it again, so the handling screen is
	 * built twice before the search starts.
	 */
	public void startConifg(View v) {
		mHandler.sendEmptyMessage(MESSAGE_HANDLING);
		searchAndHanding();
	}

	/**
	 * Takes the first scan result whose SSID passes isDongleWifi and returns null if there is
	 * none. A saved network with a key for that SSID is preferred and marked isConfig, with the
	 * scan's BSSID attached, so it can be enabled by id. Otherwise the device is built from the
	 * raw scan result.
	 */
	final MaxDevice searchByWifi() {
		MaxDevice mDev = null;
		isScaning = false;
		List<ScanResult> scanList = mWifiManager.getScanResults();
		List<WifiConfiguration> WifiConfList = mWifiManager.getConfiguredNetworks();
		WifiConfiguration wifiConf = null;
		if (scanList != null) {
			DongleData data;
			for (int i = 0; i < scanList.size(); i++) {
				ScanResult scResult = scanList.get(i);
				if (!AdaptateUtils.isDongleWifi(scResult.SSID)) {
					continue;
				}
				if (WifiConfList != null) {
					for (int j = 0; j < WifiConfList.size(); j++) {
						WifiConfiguration temWifiConf = WifiConfList.get(j);
						if (temWifiConf != null && temWifiConf.preSharedKey != null) {
							// Saved SSIDs may carry quotes while scan SSIDs do not. Example: scan
							// ABC matches a saved "\"ABC\"" through the quoted form, or a saved
							// ABC through the plain one.
							String ssid = "\"" + scResult.SSID + "\"";
							if (temWifiConf.SSID.equals(ssid) ||
									scResult.SSID.equals(temWifiConf.SSID)) {
								wifiConf = temWifiConf;
								break;
							}

						}
					}
				}
				if (wifiConf != null) {
					data = new DongleData(wifiConf);
					data.isConfig = true;
					data.bssid = scResult.BSSID;
				} else {
					data = new DongleData(scResult);
				}
				mDev = new MaxDevice(data);
				break;

			}
		}
		return mDev;
	}

	private MaxDevice searchByDlna() {
		MaxDevice mDev = null;
		mDev = mTvAdaptation.searchDongle(SEARCH_TIME_OUT);
		return mDev;
	}

	private boolean hasConfigDongle() {
		return getSharedPreferences("SP", Context.MODE_PRIVATE).getBoolean("HAS_CONFIG_DONGLE", false);
	}

	boolean isShowPwdInput = false;
	boolean isAuthentication = false;
	boolean isNewConnect = true;

	/**
	 * 棒棒wifi是否配置完成
	 */
	boolean isConfigSucess = false;
	boolean isConnectingToDongleWifi=false;
	boolean isErrorTip = false;
	
	/**
	 * Open or already-saved dongle networks are enabled by networkId; otherwise a WPA config is
	 * built from the default password for that SSID. While a connection is pending, repeat calls
	 * are ignored for 5 s. Example: a call 6 s after the start clears the flag and shows the error
	 * tip. The receiver also clears the flag once the dongle network connects.
	 */
	final void connectDongelByWifi(MaxDevice mDev) {
		if(!isConnectingToDongleWifi){
			startConnectDongleWifi=System.currentTimeMillis();
			isConnectingToDongleWifi=true;
			DongleData dData = mDev.getDongleDevice();
			Log.i(TAG+"connectDongelByWifi", "connectDongelByWifi: ssid:"+dData.ssid+",security:"+dData.security+",isConfig:"+dData.isConfig+",status:"+dData.status);
			if(dData.security == 0||dData.isConfig){
				if (mWifiManager.enableNetwork(dData.networkId, true)) {
					mWifiManager.reconnect();
				}
			}else{
				String pwd=UtilClass.getDongelDefaultPwd(dData.ssid);
				connectDongleWifi(dData.ssid,pwd);
			}
		}else{
			Log.i(TAG+"connectDongelByWifi", "isConnecting to Dongle Wifi");
			if(System.currentTimeMillis()-startConnectDongleWifi>=5*1000){
				isConnectingToDongleWifi=false;
				mHandler.sendEmptyMessage(MESSAGE_ERROR_TIP);
			}
		}
	}
	
	/**
	 * Both SSID and key are wrapped in quotes, as WifiConfiguration expects for text values. If
	 * addNetwork returns -1, enableNetwork fails and nothing is saved or reconnected.
	 */
	private void connectDongleWifi(String dongleWifi,String pwd){
		Log.i(TAG+"connectDongleWifi", "ssid:"+dongleWifi);
		WifiConfiguration cfg = new WifiConfiguration();
		cfg.SSID = "\"" + dongleWifi + "\"";
		cfg.preSharedKey = "\"" + pwd + "\"";
		mWifiManager.disconnect();
		cfg.status = WifiConfiguration.Status.ENABLED;
		cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		cfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		cfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		cfg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		int res = mWifiManager.addNetwork(cfg);
		if (mWifiManager.enableNetwork(res, true)) {
			mWifiManager.saveConfiguration();
			mWifiManager.reconnect();
		}
	}

	/**
	 * Cancels any earlier connect task so only one result is acted on. A cancelled AsyncTask does
	 * not run onPostExecute.
	 */
	final void connectToDongle(MaxDevice mDev) {
		if (mDev != null) {
			if (mConnectDongleAsyn != null) {
				mConnectDongleAsyn.cancel(true);
			}
			mConnectDongleAsyn = new ConnectDongleAsynTask(this, mDev);
			mConnectDongleAsyn.execute();
		}
	}

	
	private long startConnectDongleWifi=0; 

	private void searchAndHanding() {
		mHandler.sendEmptyMessage(MESSAGE_HANDLING);
		search();
	}

	private void initWifiReceiver() {
		wifiReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Scan results matter only before success and while TVAdaptation has no link. Any
				// outcome other than starting a dongle connection shows the error tip.
				if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
					isScaning = false;
					if (!isConfigSucess) {
						MaxDevice mDev = searchByWifi();
						Log.i(TAG+"wifiReceiver.onReceive", "wifi扫描 ,结果为:" + mDev);
						if (!mTvAdaptation.isConnected()) {
							// While the error tip is showing, scans do not auto-connect; the
							// refresh button clears isErrorTip.
							if (mDev != null&&!isErrorTip) {
								dongleSsid = mDev.getDongleDevice().ssid;
								String currence=UtilClass.getCurrentSsid(mWifiManager);
								// If the phone is already on the dongle's network yet TVAdaptation
								// has no link, a reconnect would not help, so the error tip is
								// shown.
								if(!dongleSsid.equals(currence)){
									connectDongelByWifi(mDev);
								}else{
									mHandler.sendEmptyMessage(MESSAGE_ERROR_TIP);
								}
							} else {
								mHandler.sendEmptyMessage(MESSAGE_ERROR_TIP);
							}
						}
					}

				} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
					NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					// The extra info is compared against SSIDs wrapped in quotes throughout this
					// branch.
					String ssid = info.getExtraInfo();
					if (info != null && info.getState() == NetworkInfo.State.CONNECTED && ssid != null) {
						if (currentSsid == null && !AdaptateUtils.isDongleWifi(ssid)) {
							currentSsid = UtilClass.getCurrentSsid(mWifiManager);
						}
						// This is the last step: the phone is back on currentSsid after the dongle
						// reported success.
						if (ssid.equals("\"" + currentSsid + "\"") && isConfigSucess) {
							Log.i(TAG+"wifiReceiver.onReceive", "最终配置完成,目前wifi:" + currentSsid);
							mHandler.sendEmptyMessage(MESSAGE_CONFIG_SUCCESS);
						}
						// Joining the dongle's own network ends the pending Wi-Fi connect and
						// re-runs search. The dongle is now reachable, so the search can find it
						// and continue the flow.
						if (ssid.equals("\"" + dongleSsid + "\"") && AdaptateUtils.isDongleWifi(dongleSsid)) {
							Log.i(TAG, "connected to :" + dongleSsid);
							if(isConnectingToDongleWifi){
								isConnectingToDongleWifi=false;
							}
							if(!isConfigSucess)	{
								search();
							}
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
	}

	/**
	 * Forwards to TVAdaptation; the outcome comes back as a CONNECTAP_STATE info reply. The
	 * isNewConnect parameter shadows the field of the same name.
	 */
	final void setDongleWifi(String ssid, String password, String flag, boolean isNewConnect, int freq) {
		Log.i(TAG+"setDongleWifi", "wifi:" + ssid+",flags:"+flag+",isNewConnect:"+isNewConnect);
		mTvAdaptation.setDongleWifi(ssid, password, flag, isNewConnect, freq);
	}
	
	private class ConnectDongleAsynTask extends AsyncTask<Void, Void, Integer> {

		private MaxDevice mDev = null;
		final DongleConfigActivity activity;

		public ConnectDongleAsynTask(DongleConfigActivity activity, MaxDevice mDev) {
			this.activity = activity;
			this.mDev = mDev;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// A device whose name fails isDongleDevice yields 1, which onPostExecute treats like
			// any failed connect.
			if (AdaptateUtils.isDongleDevice(mDev.getName())) {
				int res = TVAdaptation.getInstance().connecte(mDev, CONNECT_TIME_OUT);
				return Integer.valueOf(res);
			} else {
				return Integer.valueOf(1);
			}
		}

		/**
		 * Only 0 counts as connected: the watchdog is armed and connect info is queried. Any other
		 * result does nothing further here.
		 */
		protected void onPostExecute(Integer result) {
			Log.i(TAG+"ConnectDongleAsynTask.onPostExecute", "result:" + result);
			switch (result) {
			case 0:
				Log.i(TAG+"ConnectDongleAsynTask.onPostExecute", "棒棒连接成功,查询apinfo");
				checkTimeOut();
				TVAdaptation.getInstance().queryInfo(InfoEnum.UI_INFO_GET_CONNECTINFO);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Watchdog that waits 15 s and shows the error tip if no onReceiveInfo call arrived meanwhile.
	 * An interrupt (checkTimeOut starting a newer watchdog) cancels it without the check.
	 */
	class ReadInfoTimeOutThread extends Thread {
		/**
		 * Makes start idempotent: a second call only logs and does not throw as Thread.start
		 * would.
		 */
		boolean isStarted = false;

		@Override
		public void run() {
			DongleConfigActivity.isReadInfo = false;
			try {
				Thread.sleep(15 * 1000);
			} catch (InterruptedException e) {
				return;
			}
			// 超时
			if (!DongleConfigActivity.isReadInfo) {
				Log.i(TAG+"", " 没读到信息");
				DongleConfigActivity.mHandler.sendEmptyMessage(MESSAGE_ERROR_TIP);
			}

		}

		@Override
		public synchronized void start() {
			if (isStarted) {
				Log.i(TAG+"", " ReadInfoTimeOutThread has beean started!!");
			} else {
				isStarted = true;
				super.start();
			}
		}
	}

}
