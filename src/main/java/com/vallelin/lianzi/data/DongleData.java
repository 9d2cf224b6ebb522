/*
 * Describes one Wi-Fi access point for a list: its ssid, bssid, security kind, saved network id
 * and signal. These are filled from a scan result, a saved configuration, or a Bundle written by
 * saveWifiState. The two update methods merge later connection info and newer scans into the same
 * entry, and compareTo orders entries. An mRssi of Integer.MAX_VALUE marks an entry with no signal
 * reading.
 */
package com.vallelin.lianzi.data;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

public class DongleData {
    static final String TAG = "Settings.AccessPoint";
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    private static final int[] STATE_NONE = {};

    private static final String KEY_CONFIG = "key_config";
    private static final String KEY_SCANRESULT = "key_scanresult";
    private static final String KEY_WIFIINFO = "key_wifiinfo";
    private static final String KEY_DETAILEDSTATE = "key_detailedstate";

    private WifiConfiguration mConfig;
    ScanResult mScanResult;
    private int mRssi;
    private WifiInfo mInfo;
    private NetworkInfo.DetailedState mState;

    public String bssid;
    public int security;
    public int networkId;
    public String ssid;
    public String status;
    public boolean wpsAvailable = false;
    public boolean isConfig = false;

    public DongleData(ScanResult result) {
        loadResult(result);
    }

    public DongleData(WifiConfiguration configuration) {
        loadConfig(configuration);
    }

    /**
     * When both a configuration and a scan result were saved, loadResult runs second, so ssid,
     * bssid, security, mRssi and a networkId of -1 come from the scan result.
     */
    DongleData(Bundle savedState) {
        mConfig = (WifiConfiguration) savedState.getParcelable(KEY_CONFIG);
        if (mConfig != null) {
            loadConfig(mConfig);
        }
        mScanResult = (ScanResult) savedState.getParcelable(KEY_SCANRESULT);
        if (mScanResult != null) {
            loadResult(mScanResult);
        }
        mInfo = (WifiInfo) savedState.getParcelable(KEY_WIFIINFO);
        if (savedState.containsKey(KEY_DETAILEDSTATE)) {
            mState = NetworkInfo.DetailedState.valueOf(savedState.getString(KEY_DETAILEDSTATE));
        }
        update(mInfo, mState);
    }

    static String convertToQuotedString(String string) {
        return "\"" + string + "\"";
    }

    /**
     * WPA2-PSK does not contain WPA-PSK, so wpa is true only for an explicit WPA-PSK flag;
     * [WPA-PSK-CCMP][WPA2-PSK-CCMP] gives WPA_WPA2.
     */
    private static PskType getPskType(ScanResult result) {
        boolean wpa = result.capabilities.contains("WPA-PSK");
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");
        if (wpa2 && wpa) {
            return PskType.WPA_WPA2;
        } else if (wpa2) {
            return PskType.WPA2;
        } else if (wpa) {
            return PskType.WPA;
        } else {
            Log.w(TAG, "Received abnormal flag string: " + result.capabilities);
            return PskType.UNKNOWN;
        }
    }

    /**
     * The order of the tests decides mixed strings, with WEP winning over PSK and PSK over EAP;
     * for example, [WPA2-PSK-CCMP][ESS] gives SECURITY_PSK and [ESS] alone gives SECURITY_NONE.
     */
    private static int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    private void loadConfig(WifiConfiguration config) {
        ssid = (config.SSID == null ? "" : removeDoubleQuotes(config.SSID));
        bssid = config.BSSID;
        security = getSecurity(config);
        networkId = config.networkId;
        mRssi = Integer.MAX_VALUE;
        mConfig = config;
    }

    private void loadResult(ScanResult result) {
        ssid = result.SSID;
        bssid = result.BSSID;
        security = getSecurity(result);
        wpsAvailable = security != SECURITY_EAP && result.capabilities.contains("WPS");
        // pskType keeps its UNKNOWN initializer for non-PSK networks; field initializers run
        // before the constructor body, so the value set here is not overwritten.
        if (security == SECURITY_PSK)
            pskType = getPskType(result);
        networkId = -1;
        mRssi = result.level;
        mScanResult = result;
    }

    /**
     * Strips one pair of quotes only when both ends carry one and the length exceeds one; a lone
     * quote or an empty string comes back unchanged.
     */
    static String removeDoubleQuotes(String string) {
        int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"')
                && (string.charAt(length - 1) == '"')) {
            return string.substring(1, length - 1);
        }
        return string;
    }

    /**
     * Orders entries holding connection info first, then those with a signal reading before
     * MAX_VALUE ones (the XOR is negative only when the signs differ), then saved networks before
     * networkId -1, then stronger signal, then SSID ignoring case.
     */
    public int compareTo(DongleData other) {
        if (mInfo != other.mInfo)
            return (mInfo == null) ? 1 : -1;
        if ((mRssi ^ other.mRssi) < 0)
            return (mRssi == Integer.MAX_VALUE) ? 1 : -1;
        if ((networkId ^ other.networkId) < 0)
            return (networkId == -1) ? 1 : -1;
        int diff = WifiManager.compareSignalLevel(other.mRssi, mRssi);
        if (diff != 0)
            return diff;
        return ssid.compareToIgnoreCase(other.ssid);
    }

    /**
     * Only open networks are allowed; an existing configuration is kept, and a new one gets the
     * quoted SSID and no key management.
     */
    protected void generateOpenNetworkConfig() {
        if (security != SECURITY_NONE)
            throw new IllegalStateException();
        if (mConfig != null)
            return;
        mConfig = new WifiConfiguration();
        mConfig.SSID = convertToQuotedString(ssid);

        mConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    }

    enum PskType {
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
    }

    PskType pskType = PskType.UNKNOWN;

    WifiConfiguration getConfig() {
        return mConfig;
    }

    WifiInfo getInfo() {
        return mInfo;
    }

    /**
     * Returns -1 for an entry with no signal reading, otherwise a bar count from 0 to 3.
     */
    public int getLevel() {
        if (mRssi == Integer.MAX_VALUE) {
            return -1;
        }
        return WifiManager.calculateSignalLevel(mRssi, 4);
    }

    NetworkInfo.DetailedState getState() {
        return mState;
    }

    /**
     * True only after setStatus stored exactly the literal compared here; a null or any other
     * status gives false.
     */
    public boolean isConnected() {
        if (status != null) {
            if (status.equals("连接成功")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public void saveWifiState(Bundle savedState) {
        savedState.putParcelable(KEY_CONFIG, mConfig);
        savedState.putParcelable(KEY_SCANRESULT, mScanResult);
        savedState.putParcelable(KEY_WIFIINFO, mInfo);
        if (mState != null) {
            savedState.putString(KEY_DETAILEDSTATE, mState.toString());
        }
    }

    public void setStatus(String statu) {
        status = statu;
    }

    /**
     * Adopts the info, its RSSI and the state only when the info's network id matches this entry;
     * otherwise it drops any info and state held before.
     */
    void update(WifiInfo info, NetworkInfo.DetailedState state) {
        if (info != null && networkId == info.getNetworkId()) {
            if (mInfo == null) {
            }
            mRssi = info.getRssi();
            mInfo = info;
            mState = state;
        } else if (mInfo != null) {
            mInfo = null;
            mState = null;
        }
    }

    /**
     * Matches on the same SSID and security kind; the signal is raised only for a stronger
     * reading, and a match returns true even when nothing changed.
     */
    boolean update(ScanResult result) {
        if (ssid.equals(result.SSID) && security == getSecurity(result)) {
            if (WifiManager.compareSignalLevel(result.level, mRssi) > 0) {
                int oldLevel = getLevel();
                mRssi = result.level;
                if (getLevel() != oldLevel) {
                }
            }
            if (security == SECURITY_PSK)
                pskType = getPskType(result);
            return true;
        }
        return false;
    }
}
