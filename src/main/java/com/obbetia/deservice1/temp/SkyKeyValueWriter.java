/*
 * Write side of the key-value text: accepts strings, lists and byte arrays under keys and renders
 * them all through toString.
 */
package com.obbetia.deservice1.temp;

import java.util.List;

/**
 * 采用app和charger端都可以理解的数据结构，为文件或者网络传输提供字符串转换的接口
 */

public interface SkyKeyValueWriter {
	public boolean toFile(String filePath);
	public String toString();
	public boolean write(String key, String value);
	public boolean write(String key, List dataList);
	public boolean write(String key, byte[] dataBytes);
}
