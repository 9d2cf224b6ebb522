package com.obbetia.framework.skycommondefine;

/**
 * scan the results of each scanning Wi-Fi hotspots.
 * 
 */
public enum SkyConfigDefs$NETWORK_EVENT_WIFI_SCAN_RESULT_ENUM_TYPE {
	/**
	 * Scan failed
	 */
	NETWORK_EVENT_WIFI_SCAN_RESULT_FAILED,
	/**
	 * Scan success.
	 */
	NETWORK_EVENT_WIFI_SCAN_RESULT_FINISH,
	/**
	 * Scan timeout
	 */
	NETWORK_EVENT_WIFI_SCAN_RESULT_TIMEOUT,

	/**
	 * Last constant, ordinal 3; adding a result before it shifts this ordinal.
	 */
	NETWORK_EVENT_WIFI_SCAN_RESULT_INVALID,
}
