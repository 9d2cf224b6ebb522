/*
 * Holds upgrade information as public fields; UpgradeService builds it from the
 * GetAllUserUpgradeVesion and getUpgradeInfo replies. core_chip, core_style, download_url and
 * introduce_page each have two pairs of accessors, camel-case and underscore, that read and write
 * the same field. HandlerFlag, package_owner and tc_version have no accessors.
 */
package com.obbetia.webSDK.webservice.upgrade;

public class UpgradeDomain {
	public String HandlerFlag;
	public String core_chip;
	public String core_style;
	public String desc;
	public String download_url;
	public int filesize;
	public int final_version;
	public int init_version;
	public String introduce_page;
	public String md5;
	public String package_owner;
	public int tc_version;

	public String getCoreChip() {
		return this.core_chip;
	}

	public String getCoreStyle() {
		return this.core_style;
	}

	/**
	 * Returns the same field as getCoreChip, so the two names are interchangeable.
	 */
	public String getCore_chip() {
		return this.core_chip;
	}

	public String getCore_style() {
		return this.core_style;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getDownloadUrl() {
		return this.download_url;
	}

	/**
	 * Same value as getDownloadUrl.
	 */
	public String getDownload_url() {
		return this.download_url;
	}

	public int getFilesize() {
		return this.filesize;
	}

	public int getFinalVersion() {
		return this.final_version;
	}

	public int getInitVersion() {
		return this.init_version;
	}

	public String getIntroducePage() {
		return this.introduce_page;
	}

	public String getIntroduce_page() {
		return this.introduce_page;
	}

	public String getMd5() {
		return this.md5;
	}

	public void setCoreChip(String core_chip) {
		this.core_chip = core_chip;
	}

	public void setCoreStyle(String core_style) {
		this.core_style = core_style;
	}

	/**
	 * Writes the same field as setCoreChip; whichever setter runs last wins.
	 */
	public void setCore_chip(String core_chip) {
		this.core_chip = core_chip;
	}

	public void setCore_style(String core_style) {
		this.core_style = core_style;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloadUrl(String download_url) {
		this.download_url = download_url;
	}

	/**
	 * Shares download_url with setDownloadUrl.
	 */
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public void setFinalVersion(int final_version) {
		this.final_version = final_version;
	}

	public void setInitVersion(int init_version) {
		this.init_version = init_version;
	}

	public void setIntroducePage(String introduce_page) {
		this.introduce_page = introduce_page;
	}

	/**
	 * Shares introduce_page with setIntroducePage.
	 */
	public void setIntroduce_page(String introduce_page) {
		this.introduce_page = introduce_page;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
