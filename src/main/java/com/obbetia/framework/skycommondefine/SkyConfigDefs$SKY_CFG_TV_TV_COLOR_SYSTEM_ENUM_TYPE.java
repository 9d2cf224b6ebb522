package com.obbetia.framework.skycommondefine;

/**
 * There are only two systems, PAL at 0 and NTSC at 1, with no invalid entry.
 */
public enum SkyConfigDefs$SKY_CFG_TV_TV_COLOR_SYSTEM_ENUM_TYPE
{
    SKY_CFG_TV_TV_COLOR_SYSTEM_PAL,
	SKY_CFG_TV_TV_COLOR_SYSTEM_NTSC
}
