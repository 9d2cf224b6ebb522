/*
 * Turns one serialized record into the dongle's Wi-Fi view: a scan list of access points and a
 * separate list of per-SSID states, both parsed through SRTUIData. Each scanned AP gets a status
 * by matching its SSID against the state entries, and the AP marked "connected" is also kept as
 * the current one. The result is built only by createDongleWifi and then read through getters that
 * hand back the internal lists themselves.
 */
package com.vallelin.lianzi.data;

import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DongleWifi {
    /**
     * The AP whose matching state entry says "connected"; stays null when none does, and holds the
     * last such AP if several match.
     */
    private DongleWifiAp mDongleWifiAp = null;
    /**
     * One DongleWifiAp per apListInfo entry, in the same order.
     */
    private List mDongleWifiApList = new ArrayList();
    /**
     * One DongleApState per stateListInfo entry, including SSIDs that never appear in the scan
     * list.
     */
    private List mDongleApStateList = new ArrayList();

    public static DongleWifi createDongleWifi(String value) {
        DongleWifi dongleWifi = new DongleWifi();
        SRTUIData resultTableData = new SRTUIData(value);

        String apListInfo = resultTableData.getStringValue("apListInfo");
        String stateListInfo = resultTableData.getStringValue("stateListInfo");

        List apList = SRTUIData.createList(apListInfo);
        List stateList = SRTUIData.createList(stateListInfo);

        // A null parsed list simply adds nothing, so the matching lists stay empty rather than
        // null.
        if (apList != null) {
            for (int i = 0; i < apList.size(); i++) {
                SRTUIData apData = (SRTUIData) apList.get(i);
                DongleWifiAp dongleWifiAp = new DongleWifiAp();

                dongleWifiAp.setSsid(apData.getStringValue("ssid"));
                dongleWifiAp.setFlgs(apData.getStringValue("flags"));
                dongleWifiAp.setLevel(apData.getIntValue("level"));
                dongleWifiAp.setFreq(apData.getIntValue("freq"));

                Log.i("TSS", "createDongleWifi ==== AP:" + dongleWifiAp);

                if (stateList != null) {
                    // Reset to NONE before matching; an AP with no matching SSID keeps NONE.
                    dongleWifiAp.setStatus(DongleWifiAp.NONE);
                    for (int j = 0; j < stateList.size(); j++) {
                        SRTUIData stateData = (SRTUIData) stateList.get(j);
                        String ssid = stateData.getStringValue("ssid");


                        // Every state entry is checked, so a later match overrides an earlier one;
                        // a flag other than "connected" or "disconnected" leaves the status as it
                        // was. Example: AP "home" with state ("home", "connected") ends as CONNECT
                        // and becomes mDongleWifiAp.
                        if (ssid != null && ssid.equals(dongleWifiAp.getSsid())) {
                            if ("connected".equals(stateData.getStringValue("flags"))) {
                                Log.i("TSS", "createDongleWifi connected flags==== AP:" + dongleWifiAp);
                                dongleWifiAp.setStatus(DongleWifiAp.CONNECT);
                                dongleWifi.mDongleWifiAp = dongleWifiAp;
                            } else if ("disconnected".equals(stateData.getStringValue("flags"))) {
                                Log.i("TSS", "createDongleWifi disconnected flags==== AP:" + dongleWifiAp);
                                dongleWifiAp.setStatus(DongleWifiAp.DISCONNECT);
                            }
                            Log.i("TSS", "createDongleWifi AFTER flags==== AP:" + dongleWifiAp);
                        }
                    }
                }
                dongleWifi.mDongleWifiApList.add(dongleWifiAp);

            }
        }

        // Copied independently of the AP loop, so it does not depend on any scan entry existing.
        if (stateList != null) {
            for (int i = 0; i < stateList.size(); i++) {
                SRTUIData stateData = (SRTUIData) stateList.get(i);
                DongleApState apState = new DongleApState();
                apState.setSsid(stateData.getStringValue("ssid"));
                apState.setFlags(stateData.getStringValue("flags"));
                dongleWifi.mDongleApStateList.add(apState);
            }
        }

        return dongleWifi;
    }

    /**
     * These getters return the live lists, so a caller's changes show up in this object.
     */
    public List getDongleApStateList() {
        return mDongleApStateList;
    }

    public DongleWifiAp getWifiAp() {
        return mDongleWifiAp;
    }

    public List getWifiApList() {
        return mDongleWifiApList;
    }

}
