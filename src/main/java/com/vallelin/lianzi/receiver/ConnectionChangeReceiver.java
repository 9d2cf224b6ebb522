package com.vallelin.lianzi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "ConnectionChangeReceiver";
	public static final int SHOWDISCONNECTEDPAGE = 0;
	public static final int HIDEDISCONNECTEDPAGE = 1;
	public static boolean showConnected = true;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
