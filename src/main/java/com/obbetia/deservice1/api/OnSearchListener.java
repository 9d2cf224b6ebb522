package com.obbetia.deservice1.api;

/**
 * 终端扫描回调接口
 */
public interface OnSearchListener {

	/**
	 * 已搜索到终端设备
	 * 
	 * @param device
	 */
	public void DeviceSearched(Device device);

	/**
	 * 搜索结束
	 */
	public void end();
}
