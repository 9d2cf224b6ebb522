/*
 * Background search for a dongle that waits up to 6000 ms in searchDongle. A found device is
 * connected only if the adaptation is neither connected nor connecting and the name is a dongle
 * device's.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.util.Log;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;

class ConnectDongle extends Thread {

    final ConnectActivity activity;

    ConnectDongle(ConnectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {

        Log.e(activity.TAG, "ConnectDongle");

        final MaxDevice device = activity.mTVAdaptation.searchDongle(6000L);

        if (device != null) {
            Log.e(activity.TAG, "ConnectDongle before 2222222");
            if (!activity.mTVAdaptation.isConnected()) {
                if (!activity.mTVAdaptation.isConnecting()) {
                    if (AdaptateUtils.isDongleDevice(device.getName())) {
                        Log.e(activity.TAG, "ConnectDongle 222222222222222");
                        activity.mTVAdaptation.connecte(device, 5000L);
                    }
                }
            }
        } else {
            Log.e(activity.TAG, "ConnectDongle failed");
            Bundle bundle = new Bundle();
            bundle.putInt("status", 1);
            // When no dongle is found, a DEVICE_CONNECTED command with status 1 goes through
            // handleInfo; myDEDataHandle treats status 1 as a failed connect.
            activity.mTVAdaptation.handleInfo(HandlerCommand.DEVICE_CONNECTED, bundle);
        }
    }

}
