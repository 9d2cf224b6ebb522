package com.vallelin.lianzi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DongleWifi;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.util.StringUtils;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.utils.Log;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;

import java.io.IOException;

/**
 * The app's device service. It owns the TVAdaptation that every screen reaches through
 * MainServiceBinder, and the media server that serves the phone's files for pushes
 * (getServicePort()). Started with the extra "service_oprate": "start_finish" searches once for the
 * remembered device ("connected_device") and reconnects it, "start_always_search" keeps searching
 * until it is back, "stop_always_search" stops that (the dongle set-up changes networks meanwhile).
 */
public class MainService extends Service {
	private static final String TAG = "MainService";
	private static final long SEARCH_TIME_OUT = 6000;
	private static final long SEARCH_INTERVAL = 10 * 1000;

	private TVAdaptation mTVAdaptation;
	private MediaServer mMediaServer;
	private SharedPreferences mSp;
	private Handler mHandler;
	private boolean mAlwaysSearch = false;
	private boolean mSearching = false;
	private boolean mReconnecting = false;

	private final Runnable mSearchRunnable = new Runnable() {
		@Override
		public void run() {
			searchDevice();
		}
	};

	private final OnSearchListener mOldSearchListener = new OnSearchListener() {
		@Override
		public void DeviceSearched(Device device) {
			deviceFound(new MaxDevice(device));
		}

		@Override
		public void end() {
			searchEnded();
		}
	};

	private final com.obbetia.deservice1.api.OnSearchListener mSearchListener = new com.obbetia.deservice1.api.OnSearchListener() {
		@Override
		public void DeviceSearched(com.obbetia.deservice1.api.Device device) {
			deviceFound(new MaxDevice(device));
		}

		@Override
		public void end() {
			searchEnded();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mSp = getSharedPreferences(StringUtils.SHARED_PREFERENCE, Context.MODE_PRIVATE);
		mHandler = new Handler(Looper.getMainLooper());
		try {
			mMediaServer = new MediaServer(Environment.getExternalStorageDirectory(), UtilClass.getAppDir(this));
		} catch (IOException e) {
			Log.e(TAG, "media server not started: " + e);
		}
		mTVAdaptation = new TVAdaptation(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MainServiceBinder(mTVAdaptation);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String operate = intent == null ? null : intent.getStringExtra(StringUtils.SERVICE_OPRATE);
		Log.i(TAG, "onStartCommand " + operate);
		if (StringUtils.START_ALWAYS_SEARCH.equals(operate)) {
			mAlwaysSearch = true;
			searchDevice();
		} else if (StringUtils.STOP_ALWAYS_SEARCH.equals(operate)) {
			mAlwaysSearch = false;
			mHandler.removeCallbacks(mSearchRunnable);
		} else if (StringUtils.START_FINISH.equals(operate)) {
			searchDevice();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mAlwaysSearch = false;
		mHandler.removeCallbacks(mSearchRunnable);
		if (mTVAdaptation.isConnected()) {
			mTVAdaptation.disConnect();
		}
		if (mMediaServer != null) {
			mMediaServer.stop();
		}
		super.onDestroy();
	}

	/**
	 * Port of the media server, which serves a file of the phone's shared storage or of the app's
	 * own folder as http://ip:port/p?path=FILE; -1 when it could not start.
	 */
	public int getServicePort() {
		return mMediaServer != null ? mMediaServer.getPort() : -1;
	}

	/**
	 * Events from TVAdaptation: an announced device (DEVICE_FIND_LISTON, "device"), a connect's
	 * result (DEVICE_CONNECTED, "status") and the dongle's Wi-Fi (DONGLE_APINFO, "apInfo").
	 */
	public void dataHandle(HandlerCommand command, Bundle bundle) {
		switch (command) {
		case DEVICE_FIND_LISTON:
			MaxDevice device = MaxDevice.createDevice(bundle.getString("device"));
			if (device != null) {
				deviceFound(device);
			}
			break;
		case DEVICE_CONNECTED:
			if (bundle.getInt("status", TVAdaptation.CONNECT_NONE) == TVAdaptation.CONNECT_CONNECTED) {
				mHandler.removeCallbacks(mSearchRunnable);
			} else if (mAlwaysSearch) {
				mHandler.postDelayed(mSearchRunnable, SEARCH_INTERVAL);
			}
			break;
		case DONGLE_APINFO:
			DongleWifiAp joined = DongleWifi.createDongleWifi(bundle.getString("apInfo")).getWifiAp();
			mSp.edit().putString(StringUtils.DONGLE_CONNECTED_WIFI, joined != null ? joined.getSsid() : "").commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Both stacks search at once; the remembered device is reconnected when either finds it.
	 */
	final synchronized void searchDevice() {
		if (mSearching || mTVAdaptation.isConnected() || mTVAdaptation.isConnecting()) {
			return;
		}
		mSearching = true;
		mTVAdaptation.searchDevice(mOldSearchListener, mSearchListener, SEARCH_TIME_OUT);
	}

	final synchronized void searchEnded() {
		mSearching = false;
		if (mAlwaysSearch && !mTVAdaptation.isConnected()) {
			mHandler.removeCallbacks(mSearchRunnable);
			mHandler.postDelayed(mSearchRunnable, SEARCH_INTERVAL);
		}
	}

	/**
	 * Connects the device when it is the one last connected (its flags match) and nothing is
	 * connected or connecting; connecte reports the result through dataHandle.
	 */
	final void deviceFound(final MaxDevice device) {
		MaxDevice remembered = MaxDevice.createDevice(mSp.getString(StringUtils.CONNECTED_DEVICE, ""));
		if (remembered == null || remembered.getFlags() == null || !remembered.getFlags().equals(device.getFlags())) {
			return;
		}
		synchronized (this) {
			if (mReconnecting || mTVAdaptation.isConnected() || mTVAdaptation.isConnecting()) {
				return;
			}
			mReconnecting = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mTVAdaptation.connecte(device, 5000);
				mReconnecting = false;
			}
		}).start();
	}
}
