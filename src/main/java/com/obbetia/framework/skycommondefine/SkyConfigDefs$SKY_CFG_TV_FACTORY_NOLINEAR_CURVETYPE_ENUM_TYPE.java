package com.obbetia.framework.skycommondefine;

/**
 * Ordinals run from VOLUME at 0 to SUBWOOFER_VOLUME at 6, and INVALID is 7, after every curve.
 */
public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_NOLINEAR_CURVETYPE_ENUM_TYPE
{
	SKY_MENU_TEXT_VOLUME,				
	SKY_CFG_TV_BRIGHTNESS,							
	SKY_MENU_TEXT_CONTRAST,						
	SKY_MENU_TEXT_COLOR,					
	SKY_MENU_TEXT_SHARPNESS,						
	SKY_MENU_TEXT_HUE,						
	SKY_MENU_TEXT_SUBWOOFER_VOLUME,						
	SKY_CFG_TV_FACTORY_NOLINEAR_CURVETYPE_INVALID,
}
