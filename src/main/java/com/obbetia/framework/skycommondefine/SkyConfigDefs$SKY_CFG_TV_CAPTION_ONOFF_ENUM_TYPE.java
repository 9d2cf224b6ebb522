package com.obbetia.framework.skycommondefine;

/**
 * No INVALID constant; ON is 0, ON_MUTE 1 and OFF 2.
 */
public enum SkyConfigDefs$SKY_CFG_TV_CAPTION_ONOFF_ENUM_TYPE 
{
	SKY_CFG_TV_CAPTION_ON,
	SKY_CFG_TV_CAPTION_ON_MUTE,
	SKY_CFG_TV_CAPTION_OFF	
}
