package com.obbetia.framework.skycommondefine;

public enum SkyConfigDefs$SKY_CFG_TV_PICTURE_MODE_ENUM_TYPE {
	/**
	 * STANDARD at 0 through 4K_CINEMA at 4, and INVALID at 5 is last.
	 */
	SKY_CFG_TV_PICTURE_MODE_STANDARD ,	//标准
	SKY_CFG_TV_PICTURE_MODE_VIVID,		//鲜艳
	SKY_CFG_TV_PICTURE_MODE_GENTLE,		//柔和
	SKY_CFG_TV_PICTURE_MODE_USER,		//自定义
	SKY_CFG_TV_PICTURE_MODE_4K_CINEMA,	//4K电影
	SKY_CFG_TV_PICTURE_MODE_INVALID,
}
