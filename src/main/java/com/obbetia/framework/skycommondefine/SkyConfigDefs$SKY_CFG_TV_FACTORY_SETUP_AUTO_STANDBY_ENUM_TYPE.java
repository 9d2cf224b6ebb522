package com.obbetia.framework.skycommondefine;

/**
 * There is no INVALID constant, so values() holds exactly these five, with NONE at 0 and 120 at 4.
 */
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_ENUM_TYPE {
	SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_NONE ,	  
	SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_30,  
	SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_60,  
	SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_90,
	SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_120,
}
