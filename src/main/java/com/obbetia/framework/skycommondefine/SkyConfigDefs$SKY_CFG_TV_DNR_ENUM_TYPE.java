package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_DNR_ENUM_TYPE 
{	
	SKY_CFG_TV_DNR_OFF,
	SKY_CFG_TV_DNR_LOW,
	SKY_CFG_TV_DNR_MID,
	SKY_CFG_TV_DNR_HIGH,
	SKY_CFG_TV_DNR_AUTO,
	
	/**
	 * Ordinal 5; OFF 0, LOW to HIGH 1 to 3, AUTO 4.
	 */
	SKY_CFG_TV_DNR_INVALID,	
}
