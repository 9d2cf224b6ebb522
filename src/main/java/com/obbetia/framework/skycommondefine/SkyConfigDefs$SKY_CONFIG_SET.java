package com.obbetia.framework.skycommondefine;

/**
 * 系统中所有的设置项，包括音画声3D设置，均有枚举值定义
 */
public enum SkyConfigDefs$SKY_CONFIG_SET {
	/**
	 * One constant per settings group: sound, picture, advanced, system and 3D.
	 */
	SKY_CFG_TV_SOUND_SETTING,
	SKY_CFG_TV_PICTURE_SETTING,
	SKY_CFG_TV_ADVANCED_SETTING,
	SKY_CFG_TV_SYSTEM_SETTING,
	SKY_CFG_TV_THREED_SETTING
}
