package com.obbetia.framework.skycommondefine;

/**
 * The network device interface is the modified event result.
 */								
public enum SkyConfigDefs$NETWORK_EVENT_INTERFACE_CHANGE_RESULT_ENUM_TYPE 
{
	/**
	 * The network device interface configuration is failed..
	 */
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_FAILED,	
	/**
	 * The network device interface configuration is successful.
	 */
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_SUCCEEDED,
	
	/**
	 * Placed last, so its ordinal is 2, after FAILED 0 and SUCCEEDED 1.
	 */
	NETWORK_EVENT_INTERFACE_CHANGE_RESULT_INVALID,
}
