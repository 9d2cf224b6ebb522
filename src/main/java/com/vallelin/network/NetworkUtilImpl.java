/*
 * Reports whether the device has a connected active network, and whether that network is Wi-Fi or
 * mobile data. After register, it passes each connectivity broadcast on to the listeners as a
 * single connected flag. Listeners hear nothing until register is called. unRegister ends the
 * broadcasts; called without a prior register, the platform throws IllegalArgumentException.
 */
package com.vallelin.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's network state, and its changes told to listeners while register()ed.
 */
public class NetworkUtilImpl implements NetworkUtil, NetworkEventProvider {
	private final Context context;
	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified without
	 * disturbing the loop in progress.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The state is queried again on each broadcast instead of being read from the intent,
			// and every listener gets the same value.
			boolean connected = isConnected();
			for (Listener listener : listeners) {
				listener.onNetworkChange(connected);
			}
		}
	};

	public NetworkUtilImpl(Context context) {
		// The application context is kept, so the registered receiver does not hold an activity.
		// The given context is used only when there is no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like having no network, so every check returns
		// false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	@Override
	public boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Connected over mobile data (3G and the like), which the user may pay for. */
	public boolean isRoamDataConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void delListener(Listener listener) {
		listeners.remove(listener);
	}

	/** Starts telling the listeners of connectivity changes. */
	public void register() {
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unRegister() {
		context.unregisterReceiver(receiver);
	}
}
