package com.obbetia.webSDK.webservice.base;

/**
 * One key and its value.
 */
public class KeyMap {
	public String key;
	public String value;
}
