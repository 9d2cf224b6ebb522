package com.obbetia.framework.skycommondefine;

// 音频模式
public enum SkyConfigDefs$SkyConfigSoundEffectModeType {
	/**
	 * OFF comes first and INVALID last, with effects 1 to 3 between them.
	 */
	SKY_CFG_TV_SOUND_EFFECT_MODE_OFF,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_1,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_2,
	SKY_CFG_TV_SOUND_EFFECT_MODE_EFFECT_3,
	SKY_CFG_TV_SOUND_EFFECT_MODE_INVALID
}
