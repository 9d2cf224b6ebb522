/*
 * Runs the settings screen and keeps its two red dots in step with the device link and with stored
 * flags. onCreate wires the rows, registers a broadcast receiver and binds MainService. Once the
 * binding arrives, the service's TVAdaptation gets a DEHandler filtered to five link commands.
 * myDEDataHandle, TipReceiver and ConnectHandle2 set tipImageView, while decideAttributeTip and
 * decideSetTip set indexImageView from PreferencesUtil keys and UpdateCheck.update_detection.
 * onDestroy undoes the handler registration, the receiver and the binding.
 */
package com.vallelin.lianzi.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.vallelin.lianzi.AboutUsActivity;
import com.vallelin.lianzi.AccountSafeActivity;
import com.vallelin.lianzi.CopyDongleConfigActivity;
import com.vallelin.lianzi.QuestionHelpActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.settings.dongle.DongleSetting;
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

	/**
	 * Null until onServiceConnected sets it, which is why onDestroy checks it before unregistering
	 * the handler.
	 */
	TVAdaptation mTVAdaptation;
	/**
	 * Built in onCreate around myDEDataHandle; the same instance goes to
	 * registerMainServiceHandler and unRegisterMainServiceHandler so that the two calls match.
	 */
	DEHandler mDEHandler;
	/**
	 * indexImageView is the dot driven by the preference flags and the update check; tipImageView
	 * is the dot driven by the link state.
	 */
	ImageView indexImageView;
	ImageView tipImageView;

	private final MainServiceConnection conn = new MainServiceConnection();
	private final TipReceiver mReceiver = new TipReceiver();

	private final DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {
		@Override
		public void dataHandle(MainServiceHandlerCommand.HandlerCommand command, Bundle data) {
			Log.i(TAG, "command:" + command + ",data:" + data);
			// caseOf turns the command's ordinal into a number from 1 to 5; a command without a
			// filled slot reads 0 and falls to default. The filter built in onServiceConnected
			// names only these five commands.
			switch (HandlerCommandCases.caseOf[command.ordinal()]) {
			case 1: // DONGLE_INFO
				decideAttributeTip();
				break;
			case 2: // DEVICE_DISCONNECTED
			case 3: // DEVICE_INTERRUNPTED
				tipImageView.setVisibility(View.VISIBLE);
				// Both flags are cleared before decideAttributeTip runs, so with KEY_LEFT_ATTR_SET
				// now false it hides indexImageView; in the other order the dot would reflect the
				// old link.
				PreferencesUtil.getInstance(SettingsActivity.this).put("KEY_DONGLE_SET", false);
				PreferencesUtil.getInstance(SettingsActivity.this).put("KEY_LEFT_ATTR_SET", false);
				decideAttributeTip();
				break;
			case 4: // DEVICE_CONNECTTING
				tipImageView.setVisibility(View.VISIBLE);
				break;
			case 5: // DEVICE_CONNECTED: status 0 connected, 1 failed, 2 refused
				// Any status other than 0, for example 1 or 2, keeps the link dot shown; only 0
				// goes on to ask TVAdaptation for the connected device.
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

	/**
	 * Reads the connected device from TVAdaptation: a device hides the link dot and null shows it.
	 * For a device whose AdaptateUtils type is 1, it also queries the upgrade data. It runs on the
	 * status-0 connect command, on the DEVICE_CONNECTED broadcast and right after the service
	 * binds.
	 */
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
			// Shows indexImageView only while KEY_LEFT_ATTR_SET is true, and otherwise sets it to
			// GONE so it takes no space.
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
			// The first test sets the dot in both of its branches; the second can only show it
			// again. Example: KEY_LEFT_SET and KEY_LEFT_ATTR_SET false with KEY_SET true gives
			// GONE and then VISIBLE.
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
			// Only the account row and the help row share this listener, so any id other than
			// setting_account_safe opens the help screen.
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
		// The link dot starts out shown and is hidden only once ConnectHandle2 finds a connected
		// device.
		tipImageView.setVisibility(View.VISIBLE);
		findViewById(R.id.back_tv).setOnClickListener(new BackClickListener());
		findViewById(R.id.setting_config_dongle).setOnClickListener(new ConfigDongleClickListener());
		findViewById(R.id.setting_buy_dongle).setOnClickListener(new BuyDongleClickListener());
		findViewById(R.id.setting_shake).setOnClickListener(new ShakeClickListener());
		findViewById(R.id.setting_about_us).setOnClickListener(new AboutUsClickListener());
		findViewById(R.id.setting_content).setOnClickListener(new ContentClickListener());
		findViewById(R.id.setting_account_safe).setOnClickListener(openListener);
		findViewById(R.id.setting_question_help).setOnClickListener(openListener);

		IntentFilter filter = new IntentFilter("CLICK_UPDATE_ITEM");
		filter.addAction("CLICK_DONGLE_ITEM");
		filter.addAction("DEVICE_CONNECTED");
		// Registered here and unregistered in onDestroy; the three actions match the three
		// branches in TipReceiver.
		registerReceiver(mReceiver, filter);
		bindService(new Intent(this, MainService.class), conn, Context.BIND_AUTO_CREATE);
		// decideSetTip sets indexImageView in each of its branches, so after onCreate its result
		// replaces the one decideAttributeTip has just set.
		decideAttributeTip();
		decideSetTip();
	}

	@Override
	protected void onDestroy() {
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		// unregisterReceiver and unbindService pair with the registerReceiver and bindService
		// calls in onCreate.
		unregisterReceiver(mReceiver);
		unbindService(conn);
		super.onDestroy();
	}

	class MainServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mTVAdaptation = ((MainServiceBinder)service).getTVOperation();
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			// These five commands are the ones the switch in myDEDataHandle handles.
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING);
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED);
			filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_INFO);
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);
			// The link may already be up before the handler is registered, so the dot is synced
			// once from the current device rather than waiting for the next command.
			ConnectHandle2();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
		}
	}

	class TipReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action re-runs one check: the update click rechecks indexImageView through
			// decideSetTip, the dongle click through decideAttributeTip, and a connect rechecks
			// the link dot.
			if (intent.getAction().equals("CLICK_UPDATE_ITEM")) {
				decideSetTip();
			} else if (intent.getAction().equals("CLICK_DONGLE_ITEM")) {
				decideAttributeTip();
			} else if (intent.getAction().equals("DEVICE_CONNECTED")) {
				ConnectHandle2();
			}
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			onBackPressed();
		}
	}

	class ConfigDongleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			// When connected with a device, it asks for upgrade data and opens DongleSetting. When
			// connected with no device, or not connected at all, it sends stop_always_search to
			// MainService through startService and opens CopyDongleConfigActivity.
			if (mTVAdaptation.isConnected()) {
				mTVAdaptation.queryInfo(InfoEnum.UI_INFO_GET_UPGRADEDATA);
				if (mTVAdaptation.getConnectDevice() != null) {
					startActivity(new Intent(SettingsActivity.this, DongleSetting.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				Intent intent = new Intent(SettingsActivity.this, MainService.class);
				intent.putExtra("service_oprate", "stop_always_search");
				startService(intent);
				startActivity(new Intent(SettingsActivity.this, CopyDongleConfigActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return;
			}
			Intent i = new Intent(SettingsActivity.this, MainService.class);
			i.putExtra("service_oprate", "stop_always_search");
			startService(i);
			startActivity(new Intent(SettingsActivity.this, CopyDongleConfigActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	class BuyDongleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			Log.d(TAG, "buy stick");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// Hands the store page to whatever app handles a VIEW intent for that address.
			intent.setData(Uri.parse("http://store.example/item.html?itemID=000000000&wfr=c"));
			startActivity(intent);
		}
	}

	class ShakeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only guards against repeated taps; this row has no further action.
			CommonUtil.perhibitMultiClickOfView(v);
		}
	}

	class AboutUsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	class ContentClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only guards against repeated taps, like the shake row.
			CommonUtil.perhibitMultiClickOfView(v);
		}
	}

	static class HandlerCommandCases {
		/**
		 * One slot per HandlerCommand constant, all 0 until the static block fills five of them.
		 */
		static final int[] caseOf = new int[MainServiceHandlerCommand.HandlerCommand.values().length];

		static {
			// A NoSuchFieldError from a constant that does not resolve leaves its slot at 0, so
			// that command falls to default instead of failing class initialisation.
			try {
				caseOf[MainServiceHandlerCommand.HandlerCommand.DONGLE_INFO.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				caseOf[MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				caseOf[MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				caseOf[MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				caseOf[MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
		}
	}
}
