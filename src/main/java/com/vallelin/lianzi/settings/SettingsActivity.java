package com.vallelin.lianzi.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.vallelin.lianzi.AccountSafeActivity;
import com.vallelin.lianzi.QuestionHelpActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.UpdateCheck;
import com.vallelin.utils.Log;

/**
 * 设置: the hub's settings screen (the TV or dongle, buying a dongle, shaking, the account, help,
 * about us). Like the hub it follows the device link, and its red dots follow the same flags:
 * the one beside the dongle shows an unconnected link, the other a dongle or app update.
 */
public class SettingsActivity extends Activity {
	static final String TAG = "SettingsActivity";

	TVAdaptation mTVAdaptation;
	DEHandler mDEHandler;
	ImageView indexImageView;
	ImageView tipImageView;

	private final SettingsActivity$2 conn = new SettingsActivity$2(this);
	private final SettingsActivity$3 mReceiver = new SettingsActivity$3(this);

	private final DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {
		@Override
		public void dataHandle(MainServiceHandlerCommand.HandlerCommand command, Bundle data) {
			Log.i(TAG, "command:" + command + ",data:" + data);
			switch (SettingsActivity$17.$SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[command.ordinal()]) {
			case 1: // DONGLE_INFO
				decideAttributeTip();
				break;
			case 2: // DEVICE_DISCONNECTED
			case 3: // DEVICE_INTERRUNPTED
				tipImageView.setVisibility(View.VISIBLE);
				PreferencesUtil.getInstance(SettingsActivity.this).put("KEY_DONGLE_SET", false);
				PreferencesUtil.getInstance(SettingsActivity.this).put("KEY_LEFT_ATTR_SET", false);
				decideAttributeTip();
				break;
			case 4: // DEVICE_CONNECTTING
				tipImageView.setVisibility(View.VISIBLE);
				break;
			case 5: // DEVICE_CONNECTED: status 0 connected, 1 failed, 2 refused
				if (data.getInt("status") == 0) {
					ConnectHandle2();
				} else {
					tipImageView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	final void ConnectHandle2() {
		MaxDevice device = mTVAdaptation.getConnectDevice();
		Log.i(TAG, "device:" + device);
		if (device != null) {
			tipImageView.setVisibility(View.INVISIBLE);
			if (AdaptateUtils.getDeviceType(device) == 1) {
				mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
			}
		} else {
			tipImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 已配对且有固件版本号可升级，设置可见
	 */
	final void decideAttributeTip() {
		if (indexImageView != null) {
			if (PreferencesUtil.getInstance(this).getBoolean("KEY_LEFT_ATTR_SET")) {
				indexImageView.setVisibility(View.VISIBLE);
			} else {
				indexImageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 1、手动检测到有升级; 2、配对且有固件版本号通知，设置可见
	 */
	final void decideSetTip() {
		if (indexImageView != null) {
			if (PreferencesUtil.getInstance(this).getBoolean("KEY_LEFT_SET")
					|| PreferencesUtil.getInstance(this).getBoolean("KEY_LEFT_ATTR_SET")
					|| UpdateCheck.update_detection) {
				indexImageView.setVisibility(View.VISIBLE);
			} else {
				indexImageView.setVisibility(View.GONE);
			}
			if (PreferencesUtil.getInstance(this).getBoolean("KEY_SET") || UpdateCheck.update_detection) {
				indexImageView.setVisibility(View.VISIBLE);
			}
		}
	}

	private final View.OnClickListener openListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			Class<?> screen = v.getId() == R.id.setting_account_safe ? AccountSafeActivity.class : QuestionHelpActivity.class;
			startActivity(new Intent(SettingsActivity.this, screen));
			overridePendingTransition(R.anim.new_dynamic_in, R.anim.new_dynamic_out);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		mDEHandler = new DEHandler(myDEDataHandle);
		indexImageView = (ImageView) findViewById(R.id.img_view_red);
		tipImageView = (ImageView) findViewById(R.id.tip_img_view_red);
		tipImageView.setVisibility(View.VISIBLE);
		findViewById(R.id.back_tv).setOnClickListener(new SettingsActivity$4(this));
		findViewById(R.id.setting_config_dongle).setOnClickListener(new SettingsActivity$5(this));
		findViewById(R.id.setting_buy_dongle).setOnClickListener(new SettingsActivity$6(this));
		findViewById(R.id.setting_shake).setOnClickListener(new SettingsActivity$7(this));
		findViewById(R.id.setting_about_us).setOnClickListener(new SettingsActivity$8(this));
		findViewById(R.id.setting_content).setOnClickListener(new SettingsActivity$9(this));
		findViewById(R.id.setting_account_safe).setOnClickListener(openListener);
		findViewById(R.id.setting_question_help).setOnClickListener(openListener);

		IntentFilter filter = new IntentFilter("CLICK_UPDATE_ITEM");
		filter.addAction("CLICK_DONGLE_ITEM");
		filter.addAction("DEVICE_CONNECTED");
		registerReceiver(mReceiver, filter);
		bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);
		decideAttributeTip();
		decideSetTip();
	}

	@Override
	protected void onDestroy() {
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unregisterReceiver(mReceiver);
		unbindService(conn);
		super.onDestroy();
	}
}
