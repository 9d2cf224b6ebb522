package com.obbetia.webSDK.webservice.device;

/**
 * 类：DeviceDomain
 * 功能：<b>一个设备的详细描述信息</b>
 * <li>条码</li>
 * <li>电视芯片 </li>
 * <li>物理硬件地址 </li>
 * <li>分辨率</li>
 * <li>屏幕尺寸</li>
 * <li>屏幕类型</li>
 * <li>系统版本 </li>
 * <li>终端1.0版本信息  </li>
 */
public class DeviceDomain {
	/**
	 * 条码
	 */
	public String barcode;
	/**
	 * 电视芯片
	 */
	public String chip;
	/**
	 * 设备mac
	 */
	public String devMac;
	/**
	 * 设备型号
	 */
	public String model;
	/**
	 * 平台
	 */
	public String platform;
	/**
	 * 分辨率
	 */
	public String resolution;
	/**
	 * 屏幕尺寸
	 */
	public String screenSize;
	/**
	 * 屏幕类型
	 */
	public String screenType;
	/**
	 * 系统版本
	 */
	public int systemVersion;
	/**
	 * 终端1.0版本信息
	 */
	public String elraroVersion;
	/**
	 * 接受条码
	 */
	public String getBarcode() {
		return barcode;
	}
	/**
	 * 接受芯片
	 */
	public String getChip() {
		return chip;
	}
	/**
	 * 接受mac地址
	 */
	public String getDevMac() {
		return devMac;
	}
	/**
	 * 接受型号
	 */
	public String getModel() {
		return model;
	}
	/**
	 * 接受平台
	 */
	public String getPlatform() {
		return platform;
	}
	/**
	 * 接受分辨率
	 */
	public String getResolution() {
		return resolution;
	}
	/**
	 * 接受屏幕尺寸
	 */
	public String getScreenSize() {
		return screenSize;
	}
	/**
	 * 接受屏幕类型
	 */
	public String getScreenType() {
		return screenType;
	}
	/**
	 * 接受系统版本
	 */
	public int getSystemVersion() {
		return systemVersion;
	}
	/**
	 * 接受终端1.0
	 */
	public String getElraroVersion() {
		return elraroVersion;
	}
	/**
	 * 设置设备条码
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	/**
	 * 设置芯片
	 */
	public void setChip(String chip) {
		this.chip = chip;
	}
	/**
	 * 设置mac
	 */
	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}
	/**
	 * 设置型号
	 */
	public void setModel(String model) {
		this.model = model;
	}
	/**
	 * 设置平台
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	/**
	 * 设置分辨率
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	/**
	 * 设置屏幕尺寸
	 */
	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}
	/**
	 * 设置屏幕类型
	 */
	public void setScreenType(String screenType) {
		this.screenType = screenType;
	}
	/**
	 * 设置系统版本
	 */
	public void setSystemVersion(int systemVersion) {
		this.systemVersion = systemVersion;
	}
	/**
	 * 设置终端1.0
	 */
	public void setElraroVersion(String elraroVersion) {
		this.elraroVersion = elraroVersion;
	}
	
	
	
}
