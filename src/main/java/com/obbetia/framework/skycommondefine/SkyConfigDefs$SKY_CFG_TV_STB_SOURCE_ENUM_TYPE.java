package com.obbetia.framework.skycommondefine;

/**
 * There is no sentinel here, and AV1 is ordinal 0, so the digits in the names differ from the
 * ordinals.
 */
public enum SkyConfigDefs$SKY_CFG_TV_STB_SOURCE_ENUM_TYPE
{
    SKY_CFG_TV_STB_SOURCE_AV1,
    SKY_CFG_TV_STB_SOURCE_AV2,
    SKY_CFG_TV_STB_SOURCE_HDMI1,
    SKY_CFG_TV_STB_SOURCE_HDMI2,
    SKY_CFG_TV_STB_SOURCE_HDMI3
}
