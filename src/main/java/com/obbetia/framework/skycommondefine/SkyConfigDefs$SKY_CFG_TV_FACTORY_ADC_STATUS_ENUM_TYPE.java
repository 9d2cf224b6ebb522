package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_FACTORY_ADC_STATUS_ENUM_TYPE 
{
	SKY_CFG_FACTORY_ADC_NEVER_DONE,
	SKY_CFG_FACTORY_ADC_SUCCESS,
	SKY_CFG_FACTORY_ADC_FAILURE,
	
	/**
	 * Ordinal 3, after NEVER_DONE 0, SUCCESS 1 and FAILURE 2.
	 */
	SKY_CFG_FACTORY_ADC_INVALID,	
}
