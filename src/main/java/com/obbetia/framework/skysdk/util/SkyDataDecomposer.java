package com.obbetia.framework.skysdk.util;

import java.util.HashMap;

/**
 * Reads a composed configuration string "@str:KEY=VALUE;KEY=VALUE;" (the form the properties
 * classes build): the text after the first '=' of each entry is the value.
 */
public class SkyDataDecomposer {
	private static final String STR_HEADER = "@str:";

	private HashMap<String, String> values = new HashMap<String, String>();

	public SkyDataDecomposer(String data) {
		if (data == null) {
			return;
		}
		if (data.startsWith(STR_HEADER)) {
			data = data.substring(STR_HEADER.length());
		}
		for (String entry : data.split(";")) {
			int eq = entry.indexOf('=');
			if (eq > 0) {
				values.put(entry.substring(0, eq), entry.substring(eq + 1));
			}
		}
	}

	/**
	 * The value of key, or null when the string has no such key.
	 */
	public String getStringValue(String key) {
		return values.get(key);
	}
}
