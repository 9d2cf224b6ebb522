/*
 * Holds one app's details for exchange with a terminal. It is filled either from a SkyAppInfo or
 * by parsing a SkyData string. toSkyData writes the same keys that the string constructor reads,
 * so the two forms round-trip. The icon Drawable becomes bytes on the way out and is rebuilt from
 * bytes on the way in, both through FormatTools.
 */
package com.obbetia.deservice.data;

import android.graphics.drawable.Drawable;

import com.obbetia.deservice.utils.FormatTools;
import com.obbetia.framework.skysdk.app.SkyAppInfo;
import com.obbetia.deservice.temp.SkyData;

/**
 * 描述 终端设备的应用信息
 */
public class DEAppInfo {
	public boolean need;
	public String appId;
	public String appName;
	public String packageName;
	public String mainActivity;

	public String versionName;
	public int versionCode;
	public boolean hasNewVersion;

	public String smallIconUrl;
	public String bigIconUrl;
	public String appSize;
	/**
	 * Carried as bytes under "appIcon", and only when it is non-null.
	 */
	public Drawable appIcon;

	public DEAppInfo() {

	}

	/**
	 * A null appInfo leaves every field at its default; appId, hasNewVersion, the icon URLs,
	 * appSize and appIcon are never taken from SkyAppInfo.
	 */
	public DEAppInfo(SkyAppInfo appInfo) {
		if (appInfo != null) {
			this.appName = appInfo.appName;
			this.mainActivity = appInfo.mainActivity;
			this.packageName = appInfo.pname;
			this.versionCode = appInfo.versionCode;
			this.versionName = appInfo.versionName;
		}
	}

	/**
	 * 反序列化获取应用信息
	 * 
	 * @param appInfo
	 */
	public DEAppInfo(String appInfo) {
		// The key names must match those written in toSkyData; the need flag is neither read here
		// nor written there.
		SkyData skyData = new SkyData(appInfo);
		this.appId = skyData.getString("appId");
		this.appName = skyData.getString("appName");
		this.packageName = skyData.getString("packageName");
		this.mainActivity = skyData.getString("mainActivity");
		this.versionName = skyData.getString("versionName");
		this.versionCode = skyData.getInt("versionCode");
		this.hasNewVersion = skyData.getBoolean("hasNewVersion");
		this.smallIconUrl = skyData.getString("smallIconUrl");
		this.bigIconUrl = skyData.getString("bigIconUrl");
		this.appSize = skyData.getString("appSize");

		// Bytes转图片
		byte[] bytes = skyData.getBytes("appIcon");
		// A missing "appIcon" entry leaves appIcon null.
		if (bytes != null) {
			this.appIcon = FormatTools.getInstance().Bytes2Drawable(bytes);
		}

	}

	/**
	 * 序列化应用信息
	 * 
	 * @return
	 */
	public SkyData toSkyData() {
		SkyData skyData = new SkyData();
		skyData.add("appId", appId);
		skyData.add("appName", appName);
		skyData.add("packageName", packageName);
		skyData.add("mainActivity", mainActivity);
		skyData.add("versionCode", this.versionCode);
		skyData.add("versionName", this.versionName);
		skyData.add("hasNewVersion", this.hasNewVersion);
		skyData.add("smallIconUrl", this.smallIconUrl);
		skyData.add("bigIconUrl", this.bigIconUrl);
		skyData.add("appSize", this.appSize);

		// Drawable转byte
		if (appIcon != null) {
			byte[] b = FormatTools.getInstance().Drawable2Bytes(appIcon);
			skyData.add("appIcon", b);
		}
		return skyData;
	}

	@Override
	public String toString() {
		return "DEAppInfo [appId=" + appId + ", appName=" + appName
				+ ", packageName=" + packageName + ", mainActivity="
				+ mainActivity + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", hasNewVersion="
				+ hasNewVersion + ", smallIconUrl=" + smallIconUrl
				+ ", bigIconUrl=" + bigIconUrl + ", appSize=" + appSize
				+ ", appIcon=" + appIcon + "]";
	}

}
