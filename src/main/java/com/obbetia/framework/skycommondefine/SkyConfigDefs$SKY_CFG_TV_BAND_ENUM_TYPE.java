package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_BAND_ENUM_TYPE {
	SKY_CFG_TV_BAND_VHFL,
	SKY_CFG_TV_BAND_VHFH,
	SKY_CFG_TV_BAND_UHF,
	
	/**
	 * Ordinal 3, after VHFL 0, VHFH 1 and UHF 2.
	 */
	SKY_CFG_TV_BAND_INVALID,
}
