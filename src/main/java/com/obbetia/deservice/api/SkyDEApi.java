package com.obbetia.deservice.api;

import android.util.Log;

import com.obbetia.deservice.data.DEDefine;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI.SkyCmdPathErrorException;

import java.net.URISyntaxException;

public class SkyDEApi {

	public static final String TAG = "TCDEApi";
	private static final String SELF = "com.elraro.de/com.elraro.de.DEService";

	private SkyCmdConnectorListener listener = null;

	public SkyDEApi(SkyCmdConnectorListener listener) {
		this.listener = listener;
	}

	private byte[] execCmd(String cmd, byte[] data) {
		SkyCmdURI uri = getUserUri(cmd);
		if (uri == null) {
			Log.e(TAG, "execCmd(), uri is null");
			return null;
		}
		return SkyApplication.getApplication()
				.execCommand(listener, uri, data);
	}

	/**
	 * Returns null when the URI cannot be built, after logging either exception type; both callers
	 * then log and send nothing.
	 */
	private static SkyCmdURI getUserUri(String cmd) {
		SkyCmdURI uri = null;
		try {
			uri = new SkyCmdURI("elraro://" + SELF + "?cmd=" + cmd);
		} catch (URISyntaxException e) {
			Log.e(TAG, "URISyntaxException = " + e.getMessage());
		} catch (SkyCmdPathErrorException e) {
			Log.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
		}
		return uri;
	}

	private void sendCmd(String cmd, byte[] data) {
		SkyCmdURI uri = getUserUri(cmd);
		if (uri == null) {
			Log.e(TAG, "execCmd(), uri is null");
		} else {
			SkyApplication.getApplication()
					.sendCommand(listener, uri, data);
		}

	}

	/**
	 * 发按键命令
	 * 
	 * @param key
	 */
	public void onKeyDown(String key) {
		// A null key is only logged, and no command goes out.
		if (key != null) {
			Log.i(TAG, "onKeyDown, key = " + key);
			// The key travels as its bytes in the platform default charset, and the reply from
			// execCmd is discarded.
			execCmd(DEDefine.CmdEnum.CMD_KEY_INPUT.toString(), key.getBytes());
		} else {
			Log.e(TAG, "onKeyDown, key is null");
		}
	}

	/**
	 * Goes through sendCmd, so nothing is returned.
	 */
	public void sendMediaData(byte[] data) {
		sendCmd(DEDefine.CmdEnum.CMD_MEDIA_DATA.toString(), data);
	}

}
