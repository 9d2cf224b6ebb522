package com.vallelin.lianzi.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsActivity$3 extends BroadcastReceiver {
    final SettingsActivity this$0;

    SettingsActivity$3(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Action strings are compared exactly. DEVICE_CONNECTED takes the same path as a new
        // service connection.
        if (intent.getAction().equals("CLICK_UPDATE_ITEM")) {
            this.this$0.decideSetTip();
        } else if (intent.getAction().equals("CLICK_DONGLE_ITEM")) {
            this.this$0.decideAttributeTip();
        } else if (intent.getAction().equals("DEVICE_CONNECTED")) {
            this.this$0.ConnectHandle2();
        }
    }
}
