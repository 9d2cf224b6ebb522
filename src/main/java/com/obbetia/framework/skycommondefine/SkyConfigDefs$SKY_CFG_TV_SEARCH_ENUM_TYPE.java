package com.obbetia.framework.skycommondefine;

/**
 * Ordinals follow declaration order: STOP is 0, INC_FREQ 1, DEC_FREQ 2 and INVALID 3.
 */
public enum SkyConfigDefs$SKY_CFG_TV_SEARCH_ENUM_TYPE
{
    SKY_CFG_SEARCH_STOP,
    SKY_CFG_SEARCH_INC_FREQ,
    SKY_CFG_SEARCH_DEC_FREQ,
    SKY_CFG_SEARCH_INVALID
}
