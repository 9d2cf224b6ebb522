package com.obbetia.framework.skycommondefine;

/**
 * There is no sentinel: eight themes with ordinals 0 to 7, CH first and F last.
 */
public enum SkyConfigDefs$SKY_CFG_TV_THEME_SELECT_ENUM_TYPE
{
 SKY_CFG_TV_THEME_CH,
 SKY_CFG_TV_THEME_D,
 SKY_CFG_TV_THEME_C,
 SKY_CFG_TV_THEME_RH,
 SKY_CFG_TV_THEME_BWH,
 SKY_CFG_TV_THEME_GRH,
 SKY_CFG_TV_THEME_OH,
 SKY_CFG_TV_THEME_F
}
