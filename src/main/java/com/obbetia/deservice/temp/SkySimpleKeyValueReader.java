/*
 * Implements SkyKeyValueReader by handing each lookup to a SkyDataDecomposer, built once in the
 * constructor from the decoded text; the read methods only forward the key. main runs a
 * writer-to-reader round trip as a manual check.
 */
package com.obbetia.deservice.temp;

import java.util.ArrayList;
import java.util.List;

public class SkySimpleKeyValueReader implements SkyKeyValueReader {

	private SkyDataDecomposer decomposer;

	public SkySimpleKeyValueReader(String data) {
		decomposer = new SkyDataDecomposer(data);
	}

	@Override
	public List getKeys(String path) {
		// Key listing is not provided: null is returned for any path.
		return null;
	}

	@Override
	public String readString(String key) {
		return decomposer.getStringValue(key);
	}

	@Override
	public byte[] readBytes(String key) {
		return decomposer.getBytesValue(key);
	}

	@Override
	public List readStringList(String key) {
		return decomposer.getStringListValue(key);
	}

	// for test
	public static void main(String[] args) {
		byte[] testBytes = new byte[100];
		for (byte i = 0; i < testBytes.length; i++)
			testBytes[i] = i;
		List list = new ArrayList();
		list.add("String1");
		list.add("String2");
		list.add("String3");
		list.add("String4");
		SkyKeyValueWriter writer = new SkySimpleKeyValueWriter();
		writer.write("key", "value");
		writer.write("key1", testBytes);
		writer.write("keyList", list);
		long time = System.currentTimeMillis();
		String str = writer.toString();
		System.out.println(str);
		System.out.println(System.currentTimeMillis() - time + " ms");
		// Reads the writer's plain text directly, without the zip and Base64 steps that SkyData
		// adds.
		SkyKeyValueReader reader = new SkySimpleKeyValueReader(str);
		byte[] bytes = reader.readBytes("key1");
		System.out.println(reader.readString("key"));
		System.out.println(reader.readStringList("keyList"));
		for (int i = 0; i < bytes.length; i++)
			System.out.println(bytes[i]);
	}
}
