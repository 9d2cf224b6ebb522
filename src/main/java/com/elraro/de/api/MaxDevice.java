/*
 * Wraps one entry of a device list that can be any of four kinds: a Wi-Fi dongle seen as a
 * DongleData, a Device from deservice, a Device from deservice1, or a NONE_TYPE marker. The
 * constructor chosen fixes mType for the object's life and decides which single field is set, and
 * every getter switches on it. toString writes a JSON object with type and body, and createDevice
 * reads that shape back for the deservice, deservice1 and marker kinds.
 */
package com.elraro.de.api;

import com.obbetia.deservice.api.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxDevice {
    /**
     * One of the four kind codes below, set once by a constructor; ERROR is never stored here and
     * serves only as createDevice's sentinel.
     */
    private final int mType;
    public static final int DONGLE_WIFI = 0;
    public static final int DONGLE_DESERVICE = 1;
    public static final int DESERVICE1 = 2;
    public static final int NONE = 3;
    public static final int ERROR = -1;

    private Device mDongleDeservice;
    private com.obbetia.deservice1.api.Device mDevice1;
    private DongleData mDongleData;

    /**
     * Set only for the NONE kind, where no device object exists.
     */
    private NONE_TYPE mNoneType;

    public MaxDevice(DongleData mDongleData) {
        mType = DONGLE_WIFI;
        this.mDongleData = mDongleData;
    }

    public MaxDevice(Device mDongleDeservice) {
        mType = DONGLE_DESERVICE;
        this.mDongleDeservice = mDongleDeservice;
    }

    public MaxDevice(com.obbetia.deservice1.api.Device mDevice1) {
        mType = DESERVICE1;
        this.mDevice1 = mDevice1;
    }

    public MaxDevice(NONE_TYPE noneType) {
        mType = NONE;
        mNoneType = noneType;
    }

    /**
     * Returns null when the text is not JSON, has no readable int type, has type -1 or has no
     * body; an unknown type code and type 0 both fall to default and also give null.
     */
    static public MaxDevice createDevice(String json) {
        MaxDevice maxDevice = null;
        JSONObject o = null;

        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (o == null) {
            return null;
        }

        // -1 doubles as "type not read", so a failed getInt and an explicit type -1 both end in
        // null.
        int type = ERROR;
        try {
            type = o.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (type == ERROR) {
            return null;
        }

        String deviceBody = null;
        try {
            deviceBody = o.getString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (deviceBody == null) {
            return null;
        }

        switch (type) {
            case DONGLE_DESERVICE:
                maxDevice = new MaxDevice(Device.createDevice(deviceBody));
                break;
            case DESERVICE1:
                maxDevice = new MaxDevice(com.obbetia.deservice1.api.Device.createDevice(deviceBody));
                break;
            case NONE:
                // valueOf throws IllegalArgumentException for a body that is not exactly DE_TITTLE
                // or WIFI_TITTLE.
                NONE_TYPE noneType = NONE_TYPE.valueOf(deviceBody);
                maxDevice = new MaxDevice(noneType);
                break;
            default:
                break;
        }

        return maxDevice;
    }

    public enum NONE_TYPE {
        DE_TITTLE,
        WIFI_TITTLE
    }

    public Device getDE() {
        return mDongleDeservice;
    }

    public com.obbetia.deservice1.api.Device getDE1() {
        return mDevice1;
    }

    public DongleData getDongleDevice() {
        return mDongleData;
    }

    /**
     * getFlags, getIp, getName and getVersion all return null for the NONE kind, since no wrapped
     * object exists; getIp gives an empty string for a Wi-Fi dongle.
     */
    public String getFlags() {
        String flags = null;
        switch (mType) {
            case DONGLE_WIFI:
                flags = mDongleData.ssid;
                break;
            case DONGLE_DESERVICE:
                flags = mDongleDeservice.getPoint().spName;
                break;
            case DESERVICE1:
                flags = mDevice1.getName();
                break;
            default:
                break;
        }
        return flags;
    }

    public String getIp() {
        String ip = null;
        switch (mType) {
            case DONGLE_WIFI:
                ip = "";
                break;
            case DONGLE_DESERVICE:
                ip = mDongleDeservice.getIp();
                break;
            case DESERVICE1:
                ip = mDevice1.getIp();
                break;
            default:
                break;
        }
        return ip;
    }

    public String getName() {
        String name = null;
        switch (mType) {
            case DONGLE_WIFI:
                name = mDongleData.ssid;
                break;
            case DONGLE_DESERVICE:
                name = mDongleDeservice.getName();
                break;
            case DESERVICE1:
                name = mDevice1.getName();
                break;
            default:
                break;
        }
        return name;
    }

    public NONE_TYPE getNoneType() {
        return mNoneType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Only a deservice1 device reports a version; both dongle kinds give an empty string.
     */
    public String getVersion() {
        String version = null;
        switch (mType) {
            case DONGLE_WIFI:
                version = "";
                break;
            case DONGLE_DESERVICE:
                version = "";
                break;
            case DESERVICE1:
                version = mDevice1.getVersion();
                break;
            default:
                break;
        }
        return version;
    }

    /**
     * For example, a WIFI_TITTLE marker gives type 3 with body WIFI_TITTLE, which createDevice
     * turns back into the same marker through valueOf.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = "";
        switch (mType) {
            case DONGLE_WIFI:
                body = mDongleData.toString();
                break;
            case DONGLE_DESERVICE:
                body = mDongleDeservice.toString();
                break;
            case DESERVICE1:
                body = mDevice1.toString();
                break;
            case NONE:
                body = mNoneType.toString();
                break;
            default:
                break;
        }
        try {
            object.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
