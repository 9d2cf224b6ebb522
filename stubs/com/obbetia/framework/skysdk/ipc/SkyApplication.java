package com.obbetia.framework.skysdk.ipc;

import android.util.Log;

/**
 * Stand-in for the TV framework's inter-process command channel (not served anywhere). Commands
 * go to system services that run on the TV itself; a phone has none, so a sent command is logged
 * and dropped, and a command that waits for a reply gets none (null).
 */
public class SkyApplication {
	private static final String TAG = "SkyApplication";
	private static SkyApplication application = new SkyApplication();

	/** Told of the channel's events by the TV framework; no such events arise on a phone. */
	public interface SkyCmdConnectorListener {
	}

	public static SkyApplication getApplication() {
		return application;
	}

	public void sendCommand(SkyCmdConnectorListener listener, SkyCmdURI uri, byte[] data) {
		Log.i(TAG, "no TV system service for " + uri + " (" + (data == null ? 0 : data.length) + " bytes)");
	}

	public byte[] execCommand(SkyCmdConnectorListener listener, SkyCmdURI uri, byte[] data) {
		sendCommand(listener, uri, data);
		return null;
	}
}
