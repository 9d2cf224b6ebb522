package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

import com.vallelin.lianzi.adaptation.SysApplication;

/**
 * Stand-in for the TV framework's process context: the app's own application context, and no
 * command-channel listener (the phone has no TV framework to listen to).
 */
public class SkyContext {

	public static Context getContext() {
		return SysApplication.getInstance().getAppContext();
	}

	public static SkyApplication.SkyCmdConnectorListener getListener() {
		return null;
	}
}
