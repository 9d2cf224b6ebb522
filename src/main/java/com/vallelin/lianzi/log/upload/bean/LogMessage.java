package com.vallelin.lianzi.log.upload.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One message for the log server: the app version, the user and any extra key/value data.
 */
public class LogMessage {
	public String version;
	public String user;
	public String uid;
	public Ext ext = new Ext();

	public static class Ext {
		public Map<String, String> data = new HashMap<String, String>();
	}
}
