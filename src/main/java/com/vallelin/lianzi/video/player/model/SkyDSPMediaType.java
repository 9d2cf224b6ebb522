package com.vallelin.lianzi.video.player.model;

/**
 * 支持的视频类型
 * 
 */
public enum SkyDSPMediaType {
	/**
	 * 在线直播
	 */
	ONLINE_CHANNEL, ONLINE_PROGRAM,

	/**
	 * 在线视频网站
	 */
	INTERNET,

	/**
	 * 本地视频
	 */
	LOCAL;
}
