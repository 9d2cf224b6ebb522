package com.obbetia.framework.skycommondefine;

/**
 * the status of wireless network devices in. 
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_WIFI_GET_DONGLE_STATE_ENUM_STATE {
	/**
	 * No wireless network devices
	 */
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_DISCONNECT,
	/**
	 * There are wireless network devices
	 */
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_CONNECTED,

	/**
	 * Ordinal 2; the two dongle states before it hold 0 and 1.
	 */
	SKY_CFG_NETWORK_WIFI_DONGLE_STATE_INVALID,
}
