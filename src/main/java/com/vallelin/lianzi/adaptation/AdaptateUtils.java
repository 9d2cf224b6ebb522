/*
 * Sorts devices into TV, dongle or Linux kinds by the type string each reports, and tells whether
 * the phone's current Wi-Fi is a dongle's own network by its SSID prefix. The MaxDevice overload
 * hands off to the matching Device overload, and entries of any other kind count as TV.
 */
package com.vallelin.lianzi.adaptation;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obbetia.deservice.api.Device;
import com.vallelin.lianzi.data.MaxDevice;

public class AdaptateUtils {
    private static final String DONGLE_TYPE_STRING = "skycast";

    private static final String LINUX_TYPE_STRING = "linuxTV";

    private static final String LINUX_TYPE_OLD_STRING = "skytv";
    public static final int TV_TYPE = 0;
    public static final int DONGLE_TYPE = 1;
    /**
     * Equals 2, so the three codes are 0, 1 and 2.
     */
    public static final int LINUX_TYPE = DONGLE_TYPE + 1;

    /**
     * Any other string, including a null type, stays TV_TYPE, because the constants are the
     * receivers of equals.
     */
    public static int getDeviceType(Device mDevice) {
        int type = TV_TYPE;
        if (DONGLE_TYPE_STRING.equals(mDevice.getType())) {
            type = DONGLE_TYPE;
        } else if (LINUX_TYPE_STRING.equals(mDevice.getType()) || LINUX_TYPE_OLD_STRING.equals(mDevice.getType())) {
            type = LINUX_TYPE;
        }
        return type;
    }

    public static int getDeviceType(com.obbetia.deservice1.api.Device mDevice) {
        int type = TV_TYPE;
        if (DONGLE_TYPE_STRING.equals(mDevice.getType())) {
            type = DONGLE_TYPE;
        } else if (LINUX_TYPE_STRING.equals(mDevice.getType())) {
            type = LINUX_TYPE;
        }
        return type;
    }

    public static int getDeviceType(MaxDevice maxDevice) {
        int type = TV_TYPE;

        switch (maxDevice.getType()) {
            case MaxDevice.DONGLE_DESERVICE:
                type = getDeviceType(maxDevice.getDE());
                break;
            case MaxDevice.DESERVICE1:
                type = getDeviceType(maxDevice.getDE1());
                break;
            default:
        }
        return type;
    }

    /**
     * Whether a listed device may be connected: TVs and dongles of both stacks alike, and a dongle's
     * own Wi-Fi, each under the name it reports. Only an entry without a name (a list heading) is
     * refused.
     */
    public static boolean isDongleDevice(String name) {
        return name != null && name.trim().length() > 0;
    }

    public static boolean isDongleWifi(Context mContext) {
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return isDongleWifi(wifiInfo.getSSID());
        } else {
            return false;
        }
    }

    /**
     * The SSID from WifiInfo usually comes wrapped in double quotes, so both the bare and the
     * quoted prefix are accepted; for example, Lianzi-1 with its surrounding quotes matches the
     * second test.
     */
    public static boolean isDongleWifi(String ssid) {
        if (ssid == null) {
            return false;
        }
        return ssid.startsWith("Lianzi-") || ssid.startsWith("\"Lianzi-");
    }
}
