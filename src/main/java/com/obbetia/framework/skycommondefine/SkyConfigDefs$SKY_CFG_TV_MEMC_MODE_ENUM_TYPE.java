package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_MEMC_MODE_ENUM_TYPE {
	/**
	 * OFF at 0 through HIGH at 3 are in rising order. INAVLID at 4 is spelled as shown, so refer
	 * to it by that exact name.
	 */
	SKY_CFG_TV_MEMC_MODE_OFF ,				//关闭
	SKY_CFG_TV_MEMC_MODE_LOW,   	//低
	SKY_CFG_TV_MEMC_MODE_MID,  		//中
	SKY_CFG_TV_MEMC_MODE_HIGH,  	//高
	SKY_CFG_TV_MEMC_MODE_INAVLID,
}
