package com.obbetia.deservice1;

/**
 * Hands an attribute and its value to SRTDEInfoService, which sends them on as a notify.
 */
public interface SRTDENotifyListener {
	void onNotifyInfo(String attr, String value);
}
