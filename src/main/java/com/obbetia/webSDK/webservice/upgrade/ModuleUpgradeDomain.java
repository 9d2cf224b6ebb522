/*
 * Holds one module upgrade entry as public fields. UpgradeService fills it when it converts the
 * GetModuleUpgradeLists reply. The accessors use camel-case names over the underscore field names.
 * HandlerFlag, icon and bag_name have no accessors and are read directly, as UpgradeService.main
 * does with bag_name.
 */
package com.obbetia.webSDK.webservice.upgrade;

public class ModuleUpgradeDomain {
	public String HandlerFlag;

	public String module_name;
	public int module_version;
	public int filesize;
	public String desc;
	public String icon;
	public String download_url;
	public String bag_name;
	public int module_type;
	public String md5;
	public int is_enforce;

	public String getDesc() {
		return this.desc;
	}

	public String getDownloadUrl() {
		return this.download_url;
	}

	public int getFilesize() {
		return this.filesize;
	}

	public int getIsEnforce() {
		return this.is_enforce;
	}

	public String getMd5() {
		return this.md5;
	}

	public String getModuleName() {
		return this.module_name;
	}

	public int getModuleType() {
		return this.module_type;
	}

	public int getModuleVersion() {
		return this.module_version;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloadUrl(String download_url) {
		this.download_url = download_url;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public void setIsEnforce(int is_enforce) {
		this.is_enforce = is_enforce;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setModuleName(String module_name) {
		this.module_name = module_name;
	}

	public void setModuleType(int module_type) {
		this.module_type = module_type;
	}

	public void setModuleVersion(int module_version) {
		this.module_version = module_version;
	}
}
