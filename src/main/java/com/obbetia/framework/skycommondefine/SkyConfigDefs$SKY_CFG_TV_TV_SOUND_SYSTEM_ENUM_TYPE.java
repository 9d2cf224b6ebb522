package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_TV_SOUND_SYSTEM_ENUM_TYPE
{
    SKY_CFG_TV_TV_SOUND_SYSTEM_I,
    SKY_CFG_TV_TV_SOUND_SYSTEM_DK,
    SKY_CFG_TV_TV_SOUND_SYSTEM_BG,
    SKY_CFG_TV_TV_SOUND_SYSTEM_M
}
