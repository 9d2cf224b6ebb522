package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_ADC_SOURCE_ENUM_TYPE 
{
	SKY_CFG_TV_FACTORY_ADC_SOURCE_VGA,
	SKY_CFG_TV_FACTORY_ADC_SOURCE_YUVHD,
	SKY_CFG_TV_FACTORY_ADC_SOURCE_YUVSD,
	
	/**
	 * Ordinal 3; VGA 0, YUVHD 1 and YUVSD 2 come first.
	 */
	SKY_CFG_TV_FACTORY_ADC_SOURCE_INVALID,	
}
