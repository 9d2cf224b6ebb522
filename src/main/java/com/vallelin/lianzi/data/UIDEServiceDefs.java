/*
 * Names the commands and information queries exchanged with the device service, grouped by
 * purpose: playback, sound, upgrade, mirroring, definition switching and Wi-Fi.
 */
package com.vallelin.lianzi.data;

public class UIDEServiceDefs {

	public enum CommandEnum {
		// 播放控制
		UI_COMMAND_PLAYER_PLAY, UI_COMMAND_PLAYER_PAUSE, UI_COMMAND_PLAYER_RESUME, UI_COMMAND_PLAYER_PAUSE_OR_RESUME, UI_COMMAND_PLAYER_SEEK, UI_COMMAND_PLAYER_STOP,
		// 声音相关
		UI_COMMAND_SET_VOLUME, UI_COMMAND_SET_MUTE,
		// 升级
		UI_COMMAND_SET_UPGRADE,
		// 镜像
		UI_COMMAND_SET_MIRACAST,

		// 视频切换质量
		UI_COMMAND_SWITCH_DEFINITION,

		// WIFI相关
		UI_COMMAND_CONNECT_AP, UI_COMMAND_DISCONNECT_AP, UI_COMMAND_FORGET_AP,

		/**
		 * MAX_NUM is not the last constant, since RESET and SET_UNMUTE follow it, so its ordinal
		 * does not equal the number of commands.
		 */
		UI_COMMAND_MAX_NUM, UI_COMMAND_RESET, UI_COMMAND_SET_UNMUTE
	}

	public enum InfoEnum {
		UI_INFO_GET_PLAYDATA,
		UI_INFO_GET_RESOURCEDATA,
		UI_INFO_GET_UPGRADEDATA, // 获取升级信息
		UI_INFO_GET_APLIST, /* 设备端AP列表 */
		UI_INFO_GET_APSTATELIST, /* 设备端AP连接状态,（连接/未连接） */
		UI_INFO_MAX_NUM, UI_INFO_GET_APPINFO, // 获取APP的列表信息
		UI_INFO_TV_CHANNEL, UI_SYSTEM_SETTING, /*
		 * 主动查询Device端当前的设置状态
		 */
		UI_INFO_GET_APINFO, /* 在连接某个AP后，获取DEVICE服务端当前的AP连接信息 */
		UI_INFO_GET_CONNECTINFO
	}
}
