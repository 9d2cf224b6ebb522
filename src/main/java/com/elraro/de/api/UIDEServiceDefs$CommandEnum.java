package com.elraro.de.api;

/**
 * TVOperation1.sendOperation forwards only six of these constants; the rest are ignored there.
 */
public enum UIDEServiceDefs$CommandEnum {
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
	/**
	 * Not the last constant, since RESET and UNMUTE follow it, so its ordinal is not a count of
	 * commands.
	 */
	UI_COMMAND_MAX_NUM,
	UI_COMMAND_RESET, 
	UI_COMMAND_SET_UNMUTE;

}
