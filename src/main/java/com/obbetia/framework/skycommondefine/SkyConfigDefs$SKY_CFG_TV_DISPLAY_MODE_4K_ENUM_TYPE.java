package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_DISPLAY_MODE_4K_ENUM_TYPE {
	SKY_CFG_TV_PICTURE_4K_DISPLAY,
	SKY_CFG_TV_PICTURE_HIGH_DISPLAY,

	/**
	 * Ordinal 2, after 4K_DISPLAY 0 and HIGH_DISPLAY 1.
	 */
	SKY_CFG_TV_DISPLAY_MODE_4K_INVALID,
}
