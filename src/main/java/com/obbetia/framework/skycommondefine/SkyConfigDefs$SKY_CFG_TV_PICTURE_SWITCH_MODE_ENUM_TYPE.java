package com.obbetia.framework.skycommondefine;

//画像译码切换模式
public enum SkyConfigDefs$SKY_CFG_TV_PICTURE_SWITCH_MODE_ENUM_TYPE{
	/**
	 * The four modes take ordinals 0 to 3, and there is no INVALID constant.
	 */
	SKY_CFG_TV_PICTURE_SWITCH_MODE_FADE_IN ,			//淡入淡出
	SKY_CFG_TV_PICTURE_SWITCH_MODE_RANDOM,				//随机
	SKY_CFG_TV_PICTURE_SWITCH_MODE_SLIDE_INTO,			//滑入
	SKY_CFG_TV_PICTURE_SWITCH_MODE_ORIGAMI,				//折纸
}
