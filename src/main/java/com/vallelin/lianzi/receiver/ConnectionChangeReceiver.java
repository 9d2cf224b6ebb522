package com.vallelin.lianzi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallelin.lianzi.NonetworkActivity;
import com.vallelin.lianzi.util.IsNetWorkConnected;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "ConnectionChangeReceiver";
	public static final int SHOWDISCONNECTEDPAGE = 0;
	public static final int HIDEDISCONNECTEDPAGE = 1;
	public static boolean showConnected = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Opens the no-network page once a loss: NonetworkActivity sets showConnected again when the network is back.
		if (showConnected && !IsNetWorkConnected.isNetworkConnected(context)) {
			showConnected = false;
			context.startActivity(new Intent(context, NonetworkActivity.class));
		}
	}
}
