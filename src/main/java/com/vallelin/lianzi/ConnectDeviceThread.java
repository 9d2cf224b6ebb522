/*
 * Connects mTVAdaptation to one service device off the UI thread. Any current connection is
 * dropped first, and only a name AdaptateUtils accepts as a dongle device is then connected, with
 * a 5000 ms timeout. A result of 0 saves the device string as connected_device, which searchDevice
 * reads back as its auto-connect target.
 */
package com.vallelin.lianzi;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.utils.Log;

class ConnectDeviceThread extends Thread {

    private MaxDevice device;
    final ConnectActivity activity;

    public ConnectDeviceThread(ConnectActivity activity, MaxDevice device) {
        super();
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        if (activity.mTVAdaptation.isConnected() || activity.mTVAdaptation.isConnecting()) {
            activity.mTVAdaptation.disConnect();
        }
        if (AdaptateUtils.isDongleDevice(device.getName())) {
            int result = activity.mTVAdaptation.connecte(device, 5000L);
            Log.i("hq", "result=" + result);
            if (result == 0) {
                activity.mSP.edit().putString("connected_device", device.toString()).commit();
            }
        }
    }

}
