package com.obbetia.framework.skycommondefine;

/**
 * The support status of wps query
 */
public enum SkyConfigDefs$SKY_CFG_NETWORK_SETUP_WPS_GET_DEVICE_SUPPORT_ENUM_TYPE {
	/**
	 * The installed wireless network device were not supported wps query
	 */
	SKY_CFG_NETWORK_WPS_DEVICE_NOT_SUPPORT,
	/**
	 * The installed wireless network device were supported wps query
	 */
	SKY_CFG_NETWORK_WPS_DEVICE_SUPPORT,

	/**
	 * Ordinal 2, after NOT_SUPPORT 0 and SUPPORT 1; order sets each ordinal.
	 */
	SKY_CFG_NETWORK_WPS_DEVICE_INVALID,
}
