/*
 * Holds one dongle's MAC, update server and version, plus a mutable flag for whether an update is
 * needed, which starts false.
 */
package com.vallelin.lianzi.data;

import android.text.TextUtils;

public class DongleInfo {
    public String mac;
    public String server;
    public String version;
    private boolean needUpdate;

    public DongleInfo(String mac, String server, String version) {
        this.mac = mac;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the fixed
        // default host.
        if (!TextUtils.isEmpty(server)) {
            this.server = server;
        } else {
            this.server = "update.dongle.example";
        }
        this.version = version;
        needUpdate = false;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

}
