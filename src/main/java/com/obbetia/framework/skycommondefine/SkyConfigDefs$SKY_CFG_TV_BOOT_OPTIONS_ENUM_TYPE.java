package com.obbetia.framework.skycommondefine;

/**
 * No INVALID constant here; DEFAULT is 0, CHANNEL 1 and HOME 2.
 */
public enum SkyConfigDefs$SKY_CFG_TV_BOOT_OPTIONS_ENUM_TYPE 
{
	SKY_CFG_TV_BOOT_OPTIONS_DEFAULT,
	SKY_CFG_TV_BOOT_OPTIONS_CHANNEL,
	SKY_CFG_TV_BOOT_OPTIONS_HOME
}
