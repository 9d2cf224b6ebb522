package com.obbetia.deservice.api;

/**
 * 描述 SkytvSource 的常量定义
 * 
 */
public class MediaSource {
	/**
	 * These codes are strings, so compare them with equals.
	 */
	public static final String LIVE_TELECAST = "-2";/* 轻拨电视 */

	/** 影视 大片 **/
	public static final String OTHER = "1";/* Vod */

}
