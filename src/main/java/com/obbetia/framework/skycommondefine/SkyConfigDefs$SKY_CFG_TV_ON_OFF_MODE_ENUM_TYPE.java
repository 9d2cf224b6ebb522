package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE {
	/**
	 * OFF comes first, so OFF is ordinal 0 and ON is 1, with INVALID at 2.
	 */
	SKY_CFG_TV_OFF_MODE ,			//关
	SKY_CFG_TV_ON_MODE,				//开
	SKY_CFG_TV_ON_OFF_INVALID,
}
