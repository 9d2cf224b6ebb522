/*
 * Read side of the key-value text: looks up strings, byte arrays and string lists by key.
 */
package com.obbetia.deservice1.temp;

import java.util.List;

/**
 * 按照获得的数据按照关键字返回String，byte[]，StringList，KeySet
 */
public interface SkyKeyValueReader {
	List getKeys(String prefix);
	byte[] readBytes(String key);
	String readString(String key);
	List readStringList(String key);
}
