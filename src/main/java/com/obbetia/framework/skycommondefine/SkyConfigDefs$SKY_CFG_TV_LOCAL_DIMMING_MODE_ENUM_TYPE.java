package com.obbetia.framework.skycommondefine;

/**
 * OFF is 0, ON 1 and DEMO 2, and INVALID_MODE at 3 is last.
 */
public enum SkyConfigDefs$SKY_CFG_TV_LOCAL_DIMMING_MODE_ENUM_TYPE {
	SKY_CFG_TV_LOCAL_DIMMING_OFF_MODE ,	//off
	SKY_CFG_TV_LOCAL_DIMMING_ON_MODE,		//on
	SKY_CFG_TV_LOCAL_DIMMING_DEMO_MODE,		
	SKY_CFG_TV_LOCAL_DIMMING_INVALID_MODE,
}
