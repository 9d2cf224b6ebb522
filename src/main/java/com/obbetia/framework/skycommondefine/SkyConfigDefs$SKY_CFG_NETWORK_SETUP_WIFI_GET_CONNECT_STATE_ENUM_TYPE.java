package com.obbetia.framework.skycommondefine;

/**
 * The status of wireless network connection
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_WIFI_GET_CONNECT_STATE_ENUM_TYPE {
	/**
	 * Not connected wireless
	 */
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_DISCONNECT,
	/**
	 * Has connected wireless
	 */
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_CONNECTED,
	
	/**
	 * Ordinal 2, since DISCONNECT is 0 and CONNECTED is 1.
	 */
	SKY_CFG_NETWORK_WIFI_CONNECT_STATE_INVALID,
}
