package com.vallelin.config;

/**
 * Settings for the fixed network addresses the app names (hosts, groups, ports). Each address is one
 * setting, a Java system property "lianzi.NAME" whose default is the address the code names; runs and
 * tests point them at 127.0.0.1 (README: "Addresses").
 */
public class NetSettings {

	public static String get(String name, String defaultValue) {
		return System.getProperty("lianzi." + name, defaultValue);
	}

	public static int getInt(String name, int defaultValue) {
		String value = System.getProperty("lianzi." + name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
