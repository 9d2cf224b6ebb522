package com.obbetia.framework.skycommondefine;

/**
 * The status of the network connection
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_ETHERNET_GET_CONNECT_STATE_ENUM_TYPE {
	/**
	 * Network line is disconnected
	 */
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_DISCONNECT,
	/**
	 * The network cable is connected
	 */
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_CONNECTED,

	/**
	 * Ordinal 2, following DISCONNECT 0 and CONNECTED 1; reordering these constants changes every
	 * ordinal.
	 */
	SKY_CFG_NETWORK_ETHERNET_CONNECT_STATE_INVALID,
}
