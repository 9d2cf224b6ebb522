/*
 * Declares the UI-side command, info and user-service constants that TVOperation1 matches by name
 * in its switches.
 */
package com.elraro.de.api;

/**
 * Has no members of its own. Its nested enums hold the UI-side constants that TVOperation1
 * translates.
 */
public class UIDEServiceDefs
{
	/**
	 * Only PAUSE_OR_RESUME, STOP, SET_MUTE, SET_MIRACAST, RESET and SET_UNMUTE have a translation
	 * in TVOperation1.sendOperation, which sends nothing for any other constant.
	 */
	public enum CommandEnum {
		UI_COMMAND_PLAYER_PLAY,
		UI_COMMAND_PLAYER_PAUSE_OR_RESUME,
		UI_COMMAND_PLAYER_SEEK, 
		UI_COMMAND_PLAYER_STOP,
		UI_COMMAND_SET_VOLUME,
		UI_COMMAND_SET_MUTE,
		UI_COMMAND_SET_UPGRADE,
		UI_COMMAND_SET_MIRACAST, //设置mirascreen状态  
		UI_COMMAND_SWITCH_DEFINITION, 
		UI_COMMAND_CONNECT_AP,
		UI_COMMAND_DISCONNECT_AP, 
		UI_COMMAND_FORGET_AP,
		UI_COMMAND_MAX_NUM,
		UI_COMMAND_RESET, 
		UI_COMMAND_SET_UNMUTE;

	}

	public enum InfoEnum {
		UI_INFO_GET_PLAYDATA, 
		UI_INFO_GET_UPGRADEDATA, 
		UI_INFO_GET_APLIST, 
		UI_INFO_GET_APSTATELIST,   
		/**
		 * UI_INFO_MAX_NUM is not the last constant and has no case in queryInfo, which sends it as
		 * SKY_INFO_UNKOWN.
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

	public enum UserServiceCmdEnum {
		USERSERVICE_CMD_CLEAR_HISTORIES, 
		USERSERVICE_CMD_CLEAR_FAVORITES

	}
}
