/*
 * Shows a settings screen for a connected dongle. It binds to MainService to get a TVAdaptation,
 * registers a DEHandler for dongle-info, network-state and disconnect commands, and fills the MAC,
 * IP, version and Wi-Fi labels from the replies. Tapping the update row uses the cached
 * MainActivity.dongleInfo, or else queries the service and waits up to six seconds; it then
 * fetches upgrade info over HTTP and offers a dialog that hands the parsed DongleNetInfo to the
 * service. The isMyUpdateCheck flag and the row's clickable state are shared by the click handler,
 * the DEHandler callback and the timeout task, so only one of them starts the HTTP check or
 * restores the row.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DEHandler.DEDataHandle;
import com.vallelin.lianzi.data.DongleInfo;
import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DongleSetting extends NewMobileActivity {
	/**
	 * Visible only while the KEY_DONGLE_SET preference is true; checked in onCreate and again
	 * after a successful update check clears that preference.
	 */
	View updateTip;
	TextView wifiTextView;
	private TextView updateTextView;
	private ImageView checkLoadImageView;
	private AnimationDrawable animationDrawable;
	RelativeLayout checkdongleLayout;

	/**
	 * Upgrade details from the last successfully parsed HTTP reply; showUpdateDialog reads it, and
	 * the confirm button passes it to upDateDongle.
	 */
	DongleNetInfo dongleNetInfo;
	/**
	 * SSID of the phone's current Wi-Fi, set in onServiceConnected; it stays null if the Wi-Fi row
	 * is tapped before the service connects.
	 */
	String ssid;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Created before bindService so the handler already exists when onServiceConnected
		// registers it.
		mDEHandler = new DEHandler(myDEDataHandle);
		this.setContent(R.layout.dongle_settings_activity);
		ImageView leftImage = (ImageView) this.getTBLeftItem();
		leftImage.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.arrow_back));
		leftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.perhibitMultiClickOfView(view);
				onBackPressed();
			}
		});
		this.getTBRightItem().setVisibility(View.GONE);
		TextView title = (TextView) this.getTBMiddleText();
		title.setText(R.string.dongle_setting);

		this.updateTip = (View)this.findViewById(R.id.update_tip);
		this.wifiTextView = (TextView)this.findViewById(R.id.dongle_checkwifi);
		this.wifiTextView.setText(R.string.dongle_nochecknet);
		this.updateTextView = (TextView)this.findViewById(R.id.dongle_checkupdate_text);
		this.checkLoadImageView = (ImageView)this.findViewById(R.id.dongle_checkupdate_load);
		// The layout must give this ImageView an AnimationDrawable, or the cast fails; showLoading
		// and hideLoading start and stop it.
		this.animationDrawable = (AnimationDrawable) checkLoadImageView.getDrawable();
		this.checkdongleLayout = (RelativeLayout)this.findViewById(R.id.my_dongle_checkupdate);
		this.checkdongleLayout.setOnClickListener(myOnClickListener);
		this.findViewById(R.id.my_dongle_checkwifi).setOnClickListener(this.myOnClickListener);
		Intent	intent = new Intent(DongleSetting.this, MainService.class);
		// Binding is asynchronous, so mTVAdaptation stays null until onServiceConnected runs;
		// onDestroy checks for that before unregistering.
		this.bindService(intent, conn, Context.BIND_AUTO_CREATE);

		IntentFilter filter = new IntentFilter("dongle_wifi_connected");
		filter.addAction("dongle_wifi_disconnected");
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		registerReceiver(mReceiver, filter);

		if (PreferencesUtil.getInstance(this).getBoolean("KEY_DONGLE_SET")) {
			updateTip.setVisibility(View.VISIBLE);
		} else {
			updateTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unbindService(conn);
		super.onDestroy();
	}

	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			CommonUtil.perhibitMultiClickOfView(view);
			switch (view.getId()) {
			// With cached dongle info, the HTTP check starts at once and the flag is cleared.
			// Otherwise the flag stays set until the DONGLE_INFO reply or the 6-second timeout in
			// getDongleInfo clears it.
			case R.id.my_dongle_checkupdate:
				showLoading();
				isMyUpdateCheck = true;
				if (MainActivity.dongleInfo != null) {
					checkDongleVersion(MainActivity.dongleInfo.server, MainActivity.dongleInfo.mac);
					isMyUpdateCheck = false;
				}
				else {
					getDongleInfo();
				}
				// Disabled to stop overlapping checks; it is re-enabled by the HTTP task's
				// onPostExecute, the DONGLE_INFO branch or the timeout.
				checkdongleLayout.setClickable(false);
				break;
			case R.id.dongle_setting_ip_setting:
				if (AdaptateUtils.isDongleWifi("Lianzi-")) {
					Intent intent =new Intent(DongleSetting.this,ApList.class);
					intent.putExtra("ssid", ssid);
					startActivity(intent);
					overridePendingTransition(R.anim.hold_out, R.anim.slide_out_rigth);
				}
				else {
					ToastUtil.showToast(DongleSetting.this, R.string.dongle_failed, Toast.LENGTH_SHORT);
				}
				break;
			case R.id.my_dongle_checkwifi:
				Log.i("DongleSetting","pwd_setting1");
				// Opens the password screen only when the current Wi-Fi is judged to be the
				// dongle's own; otherwise the tap does nothing beyond logging.
				if(AdaptateUtils.isDongleWifi(DongleSetting.this.ssid)){
					Log.i("DongleSetting","pwd_setting2---ssid="+DongleSetting.this.ssid);
					Intent pwd_intent = new Intent(DongleSetting.this,DonglePwd.class);
					startActivity(pwd_intent);
					overridePendingTransition(R.anim.hold_out, R.anim.slide_out_rigth);
				}
				break;
			case R.id.dongle_setting_back:
				onBackPressed();
			default:
				break;
			}
		}
	};

	/**
	 * Runs the HTTP upgrade query on a background thread and handles the reply on the UI thread:
	 * it shows a failure toast, a format-error toast or the update dialog.
	 */
	final void checkDongleVersion(final String server, final String mac) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				Log.i("DongleSetting", "get dongle net info from network...");
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String ret = null;
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					// The server value becomes the host part of the URL, and the mac value is
					// appended unencoded as a query parameter.
					String addr = "http://"+server+"/Framework/tvos/index.php?_r=base/upgrade/upgradeAction/getUpgradeInfo&mac="+mac+"&ws&_new";
					HttpGet httpGet = new HttpGet(addr);
					HttpResponse response = httpClient.execute(httpGet);
					ret = EntityUtils.toString(response.getEntity());
					Log.i("DongleSetting","response.getEntity():"+ret);
				} catch (Exception e) {
					Log.e("DongleSetting", "get dongle net info error:"+e.getMessage());
				} finally {
					// Shutting down in finally releases the connection manager whether the request
					// succeeds or throws.
					httpClient.getConnectionManager().shutdown();
				}
				// Null here means the request or the body read failed, and onPostExecute shows the
				// retrieval-failure toast for it.
				return ret;
			}

			@Override
			protected void onPostExecute(String result) {
				hideLoading();

				if (result == null) {
					ToastUtil.showToast(DongleSetting.this, "\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\uff01", Toast.LENGTH_LONG);
				}
				else {
					// dongle upgrade
					sendBroadcast(new Intent("CLICK_DONGLE_ITEM"));
		    		// Both preference flags are cleared once any reply arrives, so the re-read
		    		// just below always hides updateTip.
		    		PreferencesUtil.getInstance(DongleSetting.this).put("KEY_DONGLE_SET", false);
		    		PreferencesUtil.getInstance(DongleSetting.this).put("KEY_LEFT_ATTR_SET", false);
		    		if (PreferencesUtil.getInstance(DongleSetting.this).getBoolean("KEY_DONGLE_SET")) {
						updateTip.setVisibility(View.VISIBLE);
					} else {
						updateTip.setVisibility(View.GONE);
					}

					// A body that is not a JSON object leaves json null, which leads to the
					// else-branch toast instead of the dialog.
					JSONObject json = null;
					try {
						json = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						try {
							// All six keys are required; any missing key throws JSONException,
							// which shows the format toast and skips the dialog.
							dongleNetInfo = new DongleNetInfo(json.getString("download_url"), json.getString("md5"),
									json.getString("desc"), json.getString("filesize"), json.getString("final_version"), json.getString("package_owner"));
							showUpdateDialog();
						} catch (JSONException e) {
							ToastUtil.showToast(DongleSetting.this, "\u4fe1\u606f\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\uff01", Toast.LENGTH_LONG);
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(DongleSetting.this, "\u5df2\u662f\u6700\u65b0,\u65e0\u9700\u5347\u7ea7", Toast.LENGTH_LONG);
					}
				}
				// Reached on every outcome, so the row is always re-enabled after an HTTP check.
				checkdongleLayout.setClickable(true);
			}
		}.execute();
	}

	TVAdaptation mTVAdaptation;
    private ServiceConnection conn = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
            // Assumes MainService returns a MainServiceBinder; any other binder type would throw
            // ClassCastException here.
            mTVAdaptation = ((MainServiceBinder) binder).getTVOperation();
            // Only these three commands reach myDEDataHandle, which matches the cases it switches
            // on.
            MainServiceHandlerFilter mFilter = new MainServiceHandlerFilter();
            mFilter.addCommand(HandlerCommand.DONGLE_INFO);
            mFilter.addCommand(HandlerCommand.GET_NETCONNECT);
            mFilter.addCommand(HandlerCommand.DEVICE_DISCONNECTED);
            mTVAdaptation.registerMainServiceHandler(mDEHandler, mFilter);
            // Replies arrive later through mDEHandler; a DONGLE_INFO reply that arrives with no
            // check pending just hides the loader and re-enables the row.
            mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_UPGRADEDATA);
            mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
            if (mTVAdaptation.getConnectDevice()!=null){
            TextView textView = (TextView) findViewById(R.id.dongle_setting_mytv_ip);
            textView.setText(mTVAdaptation.getConnectDevice().getIp());
            // An empty version string hides the whole version row instead of showing a blank
            // value.
            if(mTVAdaptation.getConnectDevice().getVersion().equals("")){
            	findViewById(R.id.my_dongle_version).setVisibility(View.GONE);
            }else{
             ((TextView) findViewById(R.id.dongle_setting_version))
            	.setText(mTVAdaptation.getConnectDevice().getVersion());
            }
            //get cur ssid and judge if it is the dongle's own wifi
           WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wi = wm.getConnectionInfo();
        	// Stored for later use by the Wi-Fi row's click check and passed to ApList as the
        	// "ssid" extra.
        	ssid = wi.getSSID();
        	if (AdaptateUtils.isDongleWifi(ssid)) {
				Log.i("AdapterUtils","AP_ssid="+ssid);
			}
            else {
				Log.i("AdapterUtils","LuYou_ssid="+ssid);
        		// When the phone is on another network, the password row is hidden and the Wi-Fi
        		// label is right-aligned and greyed, so it shows information only.
        		findViewById(R.id.my_dongle_checkwifi).setVisibility(View.GONE);
				((LayoutParams)wifiTextView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				wifiTextView.setTextColor(getResources().getColor(R.color.gray_text));
			}
		}

	}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

    };

    DEHandler mDEHandler;
    /**
     * True while an update-row click is waiting for dongle info; set in the click handler and
     * cleared by whichever of DONGLE_INFO or the timeout acts first.
     */
    boolean isMyUpdateCheck = false;
	private DEDataHandle myDEDataHandle =new DEDataHandle() {

		@Override
		public void dataHandle(HandlerCommand command, Bundle data) {
				switch (command){
				case DONGLE_INFO:
					String dongleInfo = data.getString("dongleInfo");
					if (dongleInfo == null) break;
					// The reply is parsed by SRTUIData, and the cached DongleInfo is replaced only
					// when mac, server and version are all present.
					SRTUIData dongle = new SRTUIData(dongleInfo);
					if (dongle.getStringValue("mac") != null
							&& dongle.getStringValue("server") != null
							&& dongle.getStringValue("version") != null) {
						MainActivity.dongleInfo = new DongleInfo(dongle.getStringValue("mac"),
								dongle.getStringValue("server"), dongle.getStringValue("version"));
						// format the mac as pairs separated by ':'
						String mac = "";
						// Inserts a colon after every two characters except the last pair, so
						// "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff" and is then shown as
						// "AA:BB:CC:DD:EE:FF".
						for (int i=0; i<MainActivity.dongleInfo.mac.length(); i=i+2) {
							mac += MainActivity.dongleInfo.mac.substring(i, i+2);
							if (i+2 < MainActivity.dongleInfo.mac.length())
								mac += ":";
						}
						TextView textView = (TextView) findViewById(R.id.dongle_setting_mac);
						textView.setText(mac.toUpperCase());
						Log.i("hq", "get dongle mac:"+MainActivity.dongleInfo.mac);
						Log.i("hq", "get dongle server:"+MainActivity.dongleInfo.server);
						Log.i("hq", "get dongle version:"+MainActivity.dongleInfo.version);
					}

					// Uses any cached dongleInfo, even one from an earlier reply, so a reply
					// missing fields can still start a pending check.
					if (isMyUpdateCheck && MainActivity.dongleInfo != null) {
						isMyUpdateCheck = false;
						checkDongleVersion(MainActivity.dongleInfo.server, MainActivity.dongleInfo.mac);
					} else {
						// If a check is pending but no dongleInfo exists yet, the flag stays true,
						// and the 6-second timeout later shows the failure toast.
						hideLoading();
						checkdongleLayout.setClickable(true);
					}
					break;
				case GET_NETCONNECT:
					String netinfo = data.getString("connectState");
					SRTUIData sdata = new SRTUIData(netinfo);
					// Shows the not-set text when the state is "disconnected"; otherwise the label
					// shows the SSID that the dongle reports.
					if("disconnected".equals(sdata.getStringValue("connectState"))){
						wifiTextView.setText(R.string.dongle_nocheck_set);
					}
					else{
					String ssid=sdata.getStringValue("connectSsid");
					Log.i("DongleSetting","ssid="+ssid);
					wifiTextView.setText(ssid);
					}
					break;
				case DEVICE_DISCONNECTED :
					// Losing the device closes this screen, since every row depends on the
					// connected dongle.
					finish();
				default:
					break;
				}

		}
	};

	final void showUpdateDialog() {
		// Called from an AsyncTask completion, so the activity may already be finishing; showing a
		// dialog then would fail.
		if (isFinishing())
			return;

		LayoutInflater inflater= LayoutInflater.from(DongleSetting.this);
		final View dialogView = inflater.inflate(R.layout.update_dialog, null);
		TextView textView = (TextView) dialogView.findViewById(R.id.update_edit);
		String desc = ".............................................................\n"+dongleNetInfo.desc+"\n.............................................................";
		// Turns literal backslash-n sequences in the server's description into real line breaks.
		desc = desc.replace("\\n", "\n");
		textView.setText(desc);
		Button cancelButton = (Button) dialogView.findViewById(R.id.update_cancel);
		cancelButton.setText("\u53d6\u6d88");
		Button comfirmButton = (Button) dialogView.findViewById(R.id.update_confirm);
		comfirmButton.setText("\u5347\u7ea7");
		final Dialog dialog = new Dialog(DongleSetting.this, R.style.MyDialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The content view is set after show(), so the dialog uses the inflated view with the
		// texts and listeners set above.
		dialog.setContentView(dialogView);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtil.perhibitMultiClickOfView(view);
				dialog.dismiss();
			}
		});
		comfirmButton.setOnClickListener(new OnClickListener() {
 			@Override
			public void onClick(View view) {
				CommonUtil.perhibitMultiClickOfView(view);
 				// Hands the upgrade to the service using the DongleNetInfo that was current when
 				// the dialog was shown.
 				mTVAdaptation.upDateDongle(dongleNetInfo);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Asks the service for dongle info, then starts a 6-second timer that gives up if no usable
	 * reply has cleared isMyUpdateCheck.
	 */
	final void getDongleInfo() {
		mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_UPGRADEDATA);
		// stop waiting for the dongle info after 6 seconds
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(6000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				// Acts only if the check is still pending; if DONGLE_INFO already started the HTTP
				// check, the timer does nothing.
				if (isMyUpdateCheck) {
					isMyUpdateCheck = false;
					hideLoading();
					checkdongleLayout.setClickable(true);
					ToastUtil.showToast(DongleSetting.this, "\u68d2\u68d2\u8bbe\u5907\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\uff01", Toast.LENGTH_LONG);
				}
			}
		}.execute();
	}

	/**
	 * Swaps the spinner for the update text and stops the animation; it is the counterpart of
	 * showLoading, and the two must stay paired.
	 */
	final void hideLoading() {
		updateTextView.setVisibility(View.VISIBLE);
		checkLoadImageView.setVisibility(View.GONE);
		animationDrawable.stop();
	}

	final void showLoading() {
		updateTextView.setVisibility(View.GONE);
		checkLoadImageView.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide animation used when screens are opened from this
		// activity.
		this.overridePendingTransition(R.anim.hold_in, R.anim.slide_in_left);
	}

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	// On reconnect it re-queries both the connection and upgrade info, and the replies
        	// update the labels through mDEHandler.
        	if ("dongle_wifi_connected".equals(action)) {
        		mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
        		mTVAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_UPGRADEDATA);
        	}
        	else if ("dongle_wifi_disconnected".equals(action)) {
        		wifiTextView.setText(R.string.dongle_nocheck_set);
        	}

        }
    };
}
