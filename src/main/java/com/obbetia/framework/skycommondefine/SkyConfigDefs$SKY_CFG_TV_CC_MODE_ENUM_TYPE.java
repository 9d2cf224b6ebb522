package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_CC_MODE_ENUM_TYPE {
	// cc1~cc4,txt1~txt4
	SKY_CFG_TV_CC_MODE_CC1,
	SKY_CFG_TV_CC_MODE_CC2,
	SKY_CFG_TV_CC_MODE_CC3,
	SKY_CFG_TV_CC_MODE_CC4,
	/**
	 * TXT1 to TXT4 take ordinals 4 to 7, after CC1 to CC4.
	 */
	SKY_CFG_TV_CC_MODE_TXT1,
	SKY_CFG_TV_CC_MODE_TXT2,
	SKY_CFG_TV_CC_MODE_TXT3,
	SKY_CFG_TV_CC_MODE_TXT4	
}
