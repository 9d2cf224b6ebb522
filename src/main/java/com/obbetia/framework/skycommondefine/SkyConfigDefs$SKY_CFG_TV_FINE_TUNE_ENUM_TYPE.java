package com.obbetia.framework.skycommondefine;

/**
 * STOP is 0, INC_FREQ 1, DEC_FREQ 2 and INVALID 3.
 */
public enum SkyConfigDefs$SKY_CFG_TV_FINE_TUNE_ENUM_TYPE{
	SKY_CFG_FINE_TUNE_STOP,
	SKY_CFG_FINE_TUNE_INC_FREQ,
	SKY_CFG_FINE_TUNE_DEC_FREQ,
    SKY_CFG_FINE_TUNE_INVALID    
}
