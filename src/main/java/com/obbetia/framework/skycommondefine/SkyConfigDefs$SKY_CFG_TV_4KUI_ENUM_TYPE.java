package com.obbetia.framework.skycommondefine;

/**
 * Only two constants and no INVALID value: OPEN is 0, CLOSE 1.
 */
public enum SkyConfigDefs$SKY_CFG_TV_4KUI_ENUM_TYPE {
	SKY_CFG_TV_4KUI_OPEN,
	SKY_CFG_TV_4KUI_CLOSE,
	
}
