package com.obbetia.framework.skycommondefine;

/**
 * INVALID is last at ordinal 6, one past USER, so a mode added above it moves it to 7.
 */
public enum SkyConfigDefs$SKY_CFG_TV_SOUND_MODE_ENUM_TYPE
{
    SKY_CFG_TV_SOUND_MODE_STANDARD,
    SKY_CFG_TV_SOUND_MODE_MUSIC,
    SKY_CFG_TV_SOUND_MODE_NEWS,
    SKY_CFG_TV_SOUND_MODE_MOVIE,
    SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT,
    SKY_CFG_TV_SOUND_MODE_USER,
    SKY_CFG_TV_SOUND_MODE_INVALID
}
