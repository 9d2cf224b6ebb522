package com.obbetia.framework.skycommondefine;

//---------------------------------------------------
//  Language ENUM SKY_CFG_TV_LANGUAGE_ENUM_TYPE 的定义
//---------------------------------------------------
public enum SkyConfigDefs$SKY_CFG_TV_LANGUAGE_ENUM_TYPE {
	/**
	 * Chinese is ordinal 0 and English 1, and INVALID at 2 follows every language.
	 */
	SKY_CFG_TV_LANGUAGE_CHINESE,		//中文
	SKY_CFG_TV_LANGUAGE_ENGLISH,		//英文
	SKY_CFG_TV_LANGUAGE_INVALID,
}
