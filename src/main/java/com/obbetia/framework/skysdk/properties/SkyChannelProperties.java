/*
 * Loads channel_name.xml once, when the class initializes, and answers typed lookups through a
 * SkyDataDecomposer built from the resulting string.
 */
package com.obbetia.framework.skysdk.properties;

import com.vallelin.lianzi.util.LogUtil;
import com.obbetia.framework.skysdk.util.SkyDataDecomposer;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields initialize in textual order: mPropertyKeys must exist before loadConfig fills it,
 * and decomposer needs generalConfigs.
 */
public class SkyChannelProperties extends BaseProperties {
	/** 保存所有的key值 */
	private static List mPropertyKeys = new ArrayList();
	/**
	 * 加载配置文件
	 */
	private static String generalConfigs = loadConfig("channel_name.xml", "name",
			"value", mPropertyKeys);

	/** 用来解析取值的对象 */
	private static SkyDataDecomposer decomposer = new SkyDataDecomposer(
			generalConfigs);

	/**
	 * 根据key获取获取该key所对应属性值
	 * 
	 * @param aPropertyKey
	 * @return
	 */
	public static String getProperty(String aPropertyKey) {
		String connTimeout;
		if (decomposer == null) {
			connTimeout = null;
			LogUtil.i("decomposer == null");
		} else {
			connTimeout = decomposer.getStringValue(aPropertyKey);
		}
		return connTimeout;
	}

	/**
	 * 根据key获取获取该key所对应Int 属性值
	 * @param aPropertyKey
	 * @return
	 */
	public static int getIntProperty(String aPropertyKey) {
		String connTimeout = getProperty(aPropertyKey);
		// A missing key gives 0, and a present but non-numeric value throws NumberFormatException.
		return connTimeout == null ? 0 : Integer.parseInt(connTimeout);
	}

	/**
	 * 根据key获取获取该key所对应Boolean 属性值
	 * @param aPropertyKey
	 * @return
	 */
	public static boolean getBoolProperty(String aPropertyKey) {
		// Only 'true' in any letter case gives true; a missing key gives false.
		return Boolean.parseBoolean(getProperty(aPropertyKey));
	}
	/**
	 * 所有的key值
	 * @return
	 */
	public static List getPropertyList() {
		// Returns the same list loadConfig filled, so callers share it.
		return mPropertyKeys;
	}

}
