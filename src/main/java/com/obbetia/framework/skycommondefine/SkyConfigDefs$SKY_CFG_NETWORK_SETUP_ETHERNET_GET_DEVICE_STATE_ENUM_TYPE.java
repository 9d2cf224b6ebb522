package com.obbetia.framework.skycommondefine;

/**
 * The status of the device in the network cable
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_ETHERNET_GET_DEVICE_STATE_ENUM_TYPE {
	/**
	 * No network device loaded.
	 */
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_DISCONNECT,
	/**
	 * The network device loading.
	 */
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_CONNECTED,

	/**
	 * Ordinal 2, after DISCONNECT 0 and CONNECTED 1 in declaration order.
	 */
	SKY_CFG_NETWORK_ETHERNET_CABLE_STATE_INVALID,
}
