/*
 * Reports screen on, screen off and unlock events to one ScreenStateListener. begin stores the
 * listener, registers a receiver for the three system actions, then pushes the current state at
 * once so the listener starts in sync. unregisterListener stops delivery through the same context.
 */
package com.vallelin.lianzi.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenListener {

	private Context mContext;

	private ScreenBroadcastReceiver mScreenReceiver;

	/**
	 * Set by begin before the receiver is registered; the receiver calls it without a null check,
	 * so that order must hold.
	 */
	ScreenStateListener mScreenStateListener;

	public ScreenListener(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}

	/**
	 * screen状态广播接收者
	 * 
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				mScreenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				mScreenStateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				mScreenStateListener.onUserPresent();
			}
		}
	}

	/**
	 * 立即获取screen状态
	 */
	private void getScreenState() {
		// Maps the current state to callbacks: screen on and locked gives onScreenOn, on and
		// unlocked gives onUserPresent, and screen off gives onScreenOn followed by onScreenOff.
		PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if (manager.isScreenOn()) {
			if (mScreenStateListener != null) {
				KeyguardManager keyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
				if (keyguard.inKeyguardRestrictedInputMode()) {
					mScreenStateListener.onScreenOn();
				} else {
					mScreenStateListener.onUserPresent();
				}
			}
		} else {
			if (mScreenStateListener != null) {
				mScreenStateListener.onScreenOn();
				mScreenStateListener.onScreenOff();
			}
		}
	}

	/**
	 * 启动screen状态广播接收器
	 */
	private void registerListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * 开始监听screen状态
	 * 
	 * @param listener
	 */
	public void begin(ScreenStateListener listener) {
		mScreenStateListener = listener;
		registerListener();
		getScreenState();
	}

	/**
	 * 取消screen状态广播接收器
	 */
	public void unregisterListener() {
		// Calling this before begin, or twice, makes Context.unregisterReceiver throw because the
		// receiver is not registered.
		mContext.unregisterReceiver(mScreenReceiver);
	}

	public interface ScreenStateListener {
		public void onUserPresent();

		public void onScreenOn();

		public void onScreenOff();
	}

}
