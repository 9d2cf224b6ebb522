package com.obbetia.framework.skycommondefine;

/**
 * Network device to set the result information.
 * 
 */
public enum SkyConfigDefs$NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_ENUM_TYPE 
{
	/**
	 * The network device interface configuration is failed..
	 */
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_FAILED,	
	/**
	 * The network device interface configuration is successful.
	 */
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_SUCCEEDED,
	/**
	 * The network device interface configuration is timeout.
	 */
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_TIMEOUT,
	
	/**
	 * Kept last with ordinal 3; FAILED, SUCCEEDED and TIMEOUT hold 0 to 2 in declaration order.
	 */
	NETWORK_EVENT_INTERFACE_CONFIGURATION_RESULT_INVALID,
}
