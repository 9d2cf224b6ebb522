/*
 * Full-screen activity shown when there is no network, with a button that opens the system Wi-Fi
 * settings. While started, it keeps one ConnectionChangeReceiver registered for connectivity
 * broadcasts. Once the network is reported as connected, that receiver finishes this activity and
 * sets the static showConnected flag on the receiver class in the receiver package. Pressing back
 * calls SysApplication.getInstance().exit() before the default back handling runs.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.IsNetWorkConnected;
import com.vallelin.utils.Log;

public class NonetworkActivity extends Activity{
	private static final String TAG = "NonetworkActivity";
	private ConnectionChangeReceiver conn = null;
	private Button mSetting_wifi_bt ;
	public static final String NETWORK_STATE_ACTION = "com.network.state.action";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.nonetwork_layout);
		Log.i(TAG, "Nonet--------onCreate");
		SysApplication.getInstance().addActivity(this);
		mSetting_wifi_bt = (Button) findViewById(R.id.check_netWork_tv);
		mSetting_wifi_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
            	Intent settings = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(settings);
			}
			
		});
	}
	/**
	 * Keeps the activity it was built with. On any broadcast received while the network is
	 * connected, it sets showConnected and then finishes that activity; when disconnected it does
	 * nothing.
	 */
	static class StateReceiver extends BroadcastReceiver{
		String packnameString = null;
		final NonetworkActivity activity;
		StateReceiver(NonetworkActivity act) {
			super();
			activity = act;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "NonetworkActivity2 " + intent.getAction());
			if (IsNetWorkConnected.isNetworkConnected(context)) {
				com.vallelin.lianzi.receiver.ConnectionChangeReceiver.showConnected = true;
				Log.i(TAG,"网络连接成功删除本页面");
				Log.i(TAG, "NonetworkActivity3");
				activity.finish();
		}
	} 
		
}
	
	/**
	 * The receiver registered in onStart. It asks IsNetWorkConnected for the current state on
	 * every broadcast and does not read the intent extras, so each delivered broadcast triggers a
	 * fresh check.
	 */
	public static class ConnectionChangeReceiver extends BroadcastReceiver {

		final NonetworkActivity activity;

		public ConnectionChangeReceiver(NonetworkActivity nonetworkActivity) {
			super();
			activity = nonetworkActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "ConnectionChangeReceiver1  "+intent.getAction());
			if (IsNetWorkConnected.isNetworkConnected(context)) {
				Log.i(TAG, "ConnectionChangeReceiver 4");
				Log.i(TAG, "NonetworkActivity3");
				activity.finish();
				com.vallelin.lianzi.receiver.ConnectionChangeReceiver.showConnected = true;
			}else {
				Log.i(TAG, "ConnectionChangeReceiver 2");
				if (com.vallelin.lianzi.receiver.ConnectionChangeReceiver.showConnected) {
				}
			}
			Log.i(TAG, "ConnectionChangeReceiver 5");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key triggers the exit call, and every key, back included, still goes on to
		// the default handler afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			SysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, TAG + "---Destroy2");
		Log.i(TAG, "Nonet--------onDestroy");
		// conn is null if onStart never ran, and unregistering a receiver that was never
		// registered throws an exception, so the check is needed.
		if (conn != null) {
			unregisterReceiver(conn);
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		Log.i(TAG, "Nonet--------onLowMemory");
		super.onLowMemory();

	}

	@Override
	protected void onPause() {
		Log.i(TAG, "Nonet--------onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "Nonet--------onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "Nonet--------OnStart");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 重新注册前先注销上一次注册的接收器
		if (conn != null) {
			unregisterReceiver(conn);
		}
		// onStop does not unregister, so the receiver stays active from onStop until the next
		// onStart or onDestroy, and each start replaces it with a new one.
		conn = new ConnectionChangeReceiver(this);
		registerReceiver(conn, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "Nonet--------onStop");
		super.onStop();
	}
}
