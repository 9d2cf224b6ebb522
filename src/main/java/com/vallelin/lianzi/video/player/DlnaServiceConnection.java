/*
 * Connection handed to bindService when DLNA auto-open is enabled; it only logs the connection,
 * while SkyPlayer tracks the binding itself through mDlnaBound for unbinding in onDestroy.
 */
package com.vallelin.lianzi.video.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallelin.utils.Log;

class DlnaServiceConnection implements ServiceConnection {

	final SkyPlayer player;

	DlnaServiceConnection(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("cody", " onServiceConnected ");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
