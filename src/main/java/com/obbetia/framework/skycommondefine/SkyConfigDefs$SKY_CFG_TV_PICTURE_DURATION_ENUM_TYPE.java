package com.obbetia.framework.skycommondefine;

//定义---影像切分镜头时间
public enum SkyConfigDefs$SKY_CFG_TV_PICTURE_DURATION_ENUM_TYPE{
	/**
	 * The ordinal is not the number of seconds, for example DURATION_10 is ordinal 2. There is no
	 * INVALID constant.
	 */
	SKY_CFG_TV_PICTURE_DURATION_3 ,	//3秒
	SKY_CFG_TV_PICTURE_DURATION_5,	//5秒
	SKY_CFG_TV_PICTURE_DURATION_10,	//10秒
	SKY_CFG_TV_PICTURE_DURATION_20,	//20秒
}
