package com.obbetia.framework.skysdk.app;

/**
 * One installed application: package name, label, version and launcher activity.
 */
public class SkyAppInfo {
	public String pname;
	public String appName;
	public String versionName;
	public int versionCode;
	public String mainActivity;
}
