package com.obbetia.framework.skycommondefine;

//多媒体模式显示模式
public enum SkyConfigDefs$SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_ENUM_TYPE {
	/**
	 * The 16:9 mode is 0, DENG_BI_LI 1 and INVALID 2.
	 */
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_16_9, //16:9 模式
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_DENG_BI_LI,
	SKY_CFG_TV_MULTI_MEDIA_DISPLAY_MODE_INVALID,
}
