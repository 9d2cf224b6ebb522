/*
 * Holds a package name, a message and extra info for one record, and moves them to and from a
 * SkyData keyed by the same three names: the SkyData constructor and deSerialize read the keys
 * pkgName, message and extraInfo, and toSkyData writes them back under those keys.
 */
package com.obbetia.framework.skysdk.crashhandler;

import com.obbetia.deservice.temp.SkyData;

/***************************************************************************
 * pkgName	：包名
 */
public class InfoCollectData{
	
	public String pkgName;
	public String message;
	public String extraInfo;
	
	public InfoCollectData(SkyData data){
		pkgName	= data.getString("pkgName");
		message	= data.getString("message");
		extraInfo = data.getString("extraInfo");
	}
	
	/**
	 * extraInfo stays null with this constructor, so toSkyData passes null for it.
	 */
	public InfoCollectData(String pkgName, String message) {
		this.pkgName = pkgName;
		this.message = message;
	}
	
	public InfoCollectData(String pkgName, String message, String extraInfo){
		this.pkgName = pkgName;
		this.message = message;
		this.extraInfo = extraInfo;
	}

	public void addExtraInfo(String CPATH, String CALLER) {
	}
	
	public void deSerialize(String jsonStr){
		// Parses the string with SkyData and overwrites all three fields, including ones set
		// earlier.
		SkyData data = new SkyData(jsonStr);
		pkgName = data.getString("pkgName");
		message = data.getString("message");
		extraInfo = data.getString("extraInfo");
	}
	
	public SkyData toSkyData(){
		SkyData skyData = new SkyData();
		skyData.add("pkgName", pkgName);
		skyData.add("message", message);
		skyData.add("extraInfo", extraInfo);
		return skyData;
	}
}
