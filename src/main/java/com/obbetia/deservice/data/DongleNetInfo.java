/*
 * Plain holder for a dongle package's download details: URL, MD5, description, size, version and
 * owner, all as strings set by the one constructor.
 */
package com.obbetia.deservice.data;

public class DongleNetInfo {
	public String downloadUrl;
	
	public String md5;
	public String desc;
	public String fileSize;
	public String finalVersion;
	public String packageOwner;
	
	/**
	 * version is stored in finalVersion and owner in packageOwner.
	 */
	public DongleNetInfo(String url, String md5,String desc,String fileSize,String version,String owner)
	{
		this.downloadUrl = url;
		this.md5 = md5;
		this.desc = desc;
		this.fileSize = fileSize;
		this.finalVersion = version;
		this.packageOwner = owner;		
	}

}
