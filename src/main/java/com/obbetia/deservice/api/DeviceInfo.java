/*
 * Describes a terminal device; getMac returns null in every case.
 */
package com.obbetia.deservice.api;

/**
 * 终端信息类，主要是描述设备的版本、名字、Mac地址等信息
 */
public class DeviceInfo {

	/**
	 * 获取Mac地址
	 * 
	 * @return
	 */
	public String getMac() {
		return null;
	}
}
