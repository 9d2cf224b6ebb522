package com.obbetia.framework.skycommondefine;

/**
 * The network interface type
 * 
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_NETWORK_INTERFACE_ENUM_TYPE {
	/**
	 * Wired network
	 */
	SKY_CFG_NETWORK_INTERFACE_ETHERNET,
	/**
	 * Wireless network
	 */
	SKY_CFG_NETWORK_INTERFACE_WIFI,

	/**
	 * Ordinal 2; ETHERNET is 0 and WIFI is 1.
	 */
	SKY_CFG_NETWORK_INTERFACE_INVALID,
}
