package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_SWITCHUI_ENUM_TYPE {
	SKY_CFG_TV_SWITCHUI_COOFACE,
	SKY_CFG_TV_SWITCHUI_EASYFACE,
	/**
	 * Its ordinal, 2, equals the number of UI entries above it.
	 */
	SKY_CFG_TV_LANGUAGE_INVALID /* the cfg maxnum */
}
