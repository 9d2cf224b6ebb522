package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_DREAM_PANEL_ENUM_TYPE {
	SKY_CFG_TV_DREAM_PANEL_OFF,
	SKY_CFG_TV_DREAM_PANEL_LIGHT_SENSOR,
	SKY_CFG_TV_DREAM_PANEL_IMAGE_DETECT,
	SKY_CFG_TV_DREAM_PANEL_MULTI_DETECT,
	SKY_CFG_TV_DREAM_PANEL_DEMO,
	
	/**
	 * Ordinal 5, after OFF 0 through DEMO 4 in declaration order.
	 */
	SKY_CFG_TV_DREAM_PANEL_INVALID,
}
