/*
 * Plain holder for one Wi-Fi access point: security flags, signal level, password, SSID and
 * status, each with a getter and setter.
 */
package com.vallelin.lianzi.settings.dongle;

public class WifiAp {
	/**
	 * 安全标识
	 */
	private String flgs;
	/**
	 * 信号强度
	 */
	private int level;
	  /**
	   * 密码
	   */
	private String password;
	/**
	 * AP名称
	 */
	private String ssid;
	/**
	 * 接入点状态
	 */
	private String status;

	public String getFlgs() {
		return flgs;
	}

	public int getLevel() {
		return level;
	}

	public String getPassword() {
		return password;
	}

	public String getSsid() {
		return ssid;
	}

	public String getStatus() {
		return status;
	}

	public void setFlgs(String flgs) {
		this.flgs = flgs;
	}

	/**
	 * Stored as given; no range is checked.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
