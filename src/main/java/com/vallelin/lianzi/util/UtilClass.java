package com.vallelin.lianzi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallelin.utils.Log;

import java.io.File;
import java.util.List;

/**
 * Wi-Fi, version and file helpers shared by the screens.
 */
public class UtilClass {

	private static final String TAG = "UtilClass";

	/** The dongle reports its own Wi-Fi link with these flags. */
	private static final String FLAG_CONNECTED = "connected";
	private static final String FLAG_DISCONNECTED = "disconnected";

	/** The password a dongle's hotspot has until its owner changes it (DonglePwd asks for 8 characters). */
	private static final String DONGLE_DEFAULT_PWD = "12345678";

	/** A network name with the password the user gave for it. */
	public static class Config {
		public String ssid;
		public String pwd;
	}

	public static boolean isConnected(String flags) {
		return FLAG_CONNECTED.equalsIgnoreCase(flags);
	}

	public static boolean isDisConnected(String flags) {
		return FLAG_DISCONNECTED.equalsIgnoreCase(flags);
	}

	/**
	 * The SSID the phone is joined to, without the quotes WifiInfo puts around it; null when it
	 * is on no network.
	 */
	public static String getCurrentSsid(WifiManager wifiManager) {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null || ssid.length() == 0 || WifiManager.UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)) {
			return null;
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	public static String getWifiSSid(Context context) {
		return getCurrentSsid((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
	}

	/**
	 * Joins the saved network of that name, the others disabled; with no saved network of that
	 * name nothing changes.
	 */
	public static void connectToWifiBySsid(WifiManager wifiManager, String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null || ssid == null) {
			return;
		}
		for (WifiConfiguration wc : configs) {
			if (("\"" + ssid + "\"").equals(wc.SSID) || ssid.equals(wc.SSID)) {
				Log.i(TAG, "connect to saved network " + ssid);
				if (wifiManager.enableNetwork(wc.networkId, true)) {
					wifiManager.reconnect();
				}
				return;
			}
		}
	}

	/** Forgets every saved network of that name, and with it the password the phone keeps for it. */
	public static void clearWifiPassword(Context context, String ssid) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs == null || ssid == null) {
			return;
		}
		for (WifiConfiguration wc : configs) {
			if (("\"" + ssid + "\"").equals(wc.SSID) || ssid.equals(wc.SSID)) {
				wifiManager.removeNetwork(wc.networkId);
			}
		}
		wifiManager.saveConfiguration();
	}

	/** The password a dongle's hotspot of that name has when nobody has changed it. */
	public static String getDongelDefaultPwd(String ssid) {
		Log.i(TAG, "default password for " + ssid);
		return DONGLE_DEFAULT_PWD;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVerCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info: " + e.getMessage());
			return null;
		}
	}

	/** The phone's device id, or its Android id where the system keeps the device id back. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (SecurityException e) {
			Log.w(TAG, "device id not allowed: " + e.getMessage());
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The app's own folder for downloads, on external storage where there is one. */
	public static File getAppDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** The file a rotated picture is written to before it is pushed. */
	public static File getRotateFile(Context context) {
		return new File(getAppDir(context), "rotate.jpg");
	}
}
