package com.elraro.de.api;

public enum UIDEServiceDefs$InfoEnum {
	UI_INFO_GET_PLAYDATA, 
	UI_INFO_GET_UPGRADEDATA, 
	UI_INFO_GET_APLIST, 
	UI_INFO_GET_APSTATELIST,   
	/**
	 * Sits mid-list, so it is not a count. queryInfo sends it as SKY_INFO_UNKOWN.
	 */
	UI_INFO_MAX_NUM, 
    UI_INFO_GET_APPINFO, 
    UI_INFO_TV_CHANNEL, //电视直播频道信息
    UI_SYSTEM_SETTING, //电视系统设置 
    UI_INFO_GET_APINFO, 
    UI_INFO_GET_CONNECTINFO, 
    UI_INFO_GET_RESOURCEDATA,
    UI_INFO_APP_LIST
	;
}
