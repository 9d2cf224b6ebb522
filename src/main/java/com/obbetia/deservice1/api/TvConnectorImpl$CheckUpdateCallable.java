/*
 * Fetches update info for one MAC address from the configured update server as a Callable, so
 * TvConnectorImpl.checkDongleUpdateInfo can run it on a pool thread; connection or read failures
 * surface as IOException from call().
 */
package com.obbetia.deservice1.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class TvConnectorImpl$CheckUpdateCallable implements Callable<String> {
	final TvConnectorImpl outer;
	private String mMac;

	TvConnectorImpl$CheckUpdateCallable(TvConnectorImpl tvconnectorimpl, String mac) {
		super();
		outer = tvconnectorimpl;
		mMac = mac;
	}

	@Override
	public String call() throws IOException {
		// A null or empty MAC returns "" with no request made.
		if (mMac == null || mMac.equals("")) {
			return "";
		}
		String result = "";
		String param = "_r=base/upgrade/upgradeAction/getUpgradeInfo&mac="
				+ mMac + "&ws&_new";
		String params = "http://" + TvConnectorImpl.DONGLE_UPDATE_SERVER
				+ "/Framework/tvos/index.php?" + param;
		URL url = new URL(params);
		URLConnection conn = url.openConnection();
		conn.connect();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		try {
			String line = null;
			// readLine drops line terminators, so a multi-line body comes back joined with no
			// separators.
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} finally {
			in.close();
		}
		return result;
	}
}
