/*
 * Runs once when the activity's 15 s join wait expires; if the phone's current SSID, compared in
 * quoted form, is not dongleSsid, it posts message 11, which the activity shows as its error tip.
 */
package com.vallelin.lianzi;

import android.net.wifi.WifiInfo;

import com.vallelin.utils.Log;

import java.util.TimerTask;

class WifiConnectTimerTask extends TimerTask {
	final CopyDongleConfigActivity activity;
	WifiConnectTimerTask(CopyDongleConfigActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		WifiInfo wifiInfo = activity.mWifiManager.getConnectionInfo();
		boolean outTime = wifiInfo == null || !("\"" + activity.dongleSsid + "\"").equals(wifiInfo.getSSID());
		if (outTime) {
			Log.i(CopyDongleConfigActivity.TAG, "connect dongle wifi out time");
			// error tip message
			CopyDongleConfigActivity.mHandler.sendEmptyMessage(11);
		}
	}
}
