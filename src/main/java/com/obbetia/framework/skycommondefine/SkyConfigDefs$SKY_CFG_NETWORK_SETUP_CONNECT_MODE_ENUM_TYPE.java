package com.obbetia.framework.skycommondefine;

/**
 * The network interface mode
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_CONNECT_MODE_ENUM_TYPE {
	/**
	 * Network DHCP mode.
	 */
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_DHCP,
	/**
	 * Network manual mode.
	 */
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_MANUAL,

	/**
	 * Ordinal 2; DHCP is 0 and MANUAL is 1 by declaration order.
	 */
	SKY_CFG_NETWORK_INTERFACE_CONNECT_MODE_INVALID,
}
