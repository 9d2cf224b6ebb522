/*
 * Holds a dongle access point's SSID and flags string; isConnected and isDisConnected pass the
 * flags to UtilClass, and flags stay null until setFlags runs.
 */
package com.vallelin.lianzi.data;

import com.vallelin.lianzi.util.UtilClass;

public class DongleApState {
	
	private String ssid;
	private String flags;
	
	public static final String DONGLE_FLAG_CONNECTED_WIFI = "connected";
	public static final String DONGLE_FLAG_DISCONNECT_WIFI = "disconnected";
	
	public DongleApState(){
	}

	
	public String getFlags() {
		return flags;
	}

	public String getSsid() {
		return ssid;
	}

	public boolean isConnected(){
		return UtilClass.isConnected(flags);
	}
	
	public boolean isDisConnected(){
		return UtilClass.isDisConnected(flags);	
	}

	public void setFlags(String flags) {
		this.flags = flags;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}


}
