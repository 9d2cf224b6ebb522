package com.obbetia.framework.skycommondefine;

/**
 * Two settings, SOURCE at 0 and PCM at 1, with INVALID following at 2.
 */
public enum SkyConfigDefs$SKY_CFG_TV_SOUND_SPDIF_ENUM_TYPE
{
    SKY_CFG_TV_SOUND_SPDIF_SOURCE,
    SKY_CFG_TV_SOUND_SPDIF_PCM,
    SKY_CFG_TV_SOUND_SPDIF_INVALID
}
