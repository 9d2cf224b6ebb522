package com.obbetia.deservice.api;

/**
 * 描述
 * 应用层向服务层发送数据时的媒体类型枚举值
 * 
 */
public enum SKY_MEDIA_TYPE {

	/**
	 * 图片
	 */
	SKY_IMAGE_DONGLE,
	/**
	 * 音频
	 */
	SKY_MUSIC_DONGLE,
	/**
	 * 视频
	 */
	SKY_VIDEO_DONGLE,
	/**
	 * 直播数据
	 */
	SKY_LIVE_DONGLE,

	/**
	 * 在线视频
	 */
	SKY_ONLINE_DONGLE,
	
	/**
	 * tv image
	 */
	SKY_IMAGE_TV,
	
	/**
	 * tv music
	 */
	SKY_MUSIC_TV,
	
	/**
	 * tv video
	 */
	SKY_VIDEO_TV,
	
	/**
	 * tv live
	 */
	SKY_LIVE_TV,
	
	/**
	 * tv online
	 */
	SKY_ONLINE_TV,
}
