package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_MICROPHONE_DEVICE_ENUM_TYPE {
	/**
	 * There are only two constants and no INVALID: RC is 0 and USB is 1.
	 */
	SKY_CFG_TV_MICROPHONE_DEVICE_RC ,
	SKY_CFG_TV_MICROPHONE_DEVICE_USB,
}
