package com.obbetia.framework.skycommondefine;

/**
 * The two panels take ordinals 0 and 1, and INVALID is 2, the last constant.
 */
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_PANEL_TYPE {
	SKY_CFG_PANEL_7607_T42002_A000 ,	
	SKY_CFG_PANEL_7607_T47002_A010,
	SKY_CFG_TV_FACTORY_PANEL_INVALID	  //INVALID
}
