/*
 * Reads string, byte-array and list values out of text produced by SkySimpleKeyValueWriter,
 * handing each lookup to a SkyDataDecomposer created from that text.
 */
package com.obbetia.deservice1.temp;

import java.util.ArrayList;
import java.util.List;

public class SkySimpleKeyValueReader implements SkyKeyValueReader {
	/**
	 * Created once in the constructor and shared by every read method, so all lookups on one
	 * reader see the same text.
	 */
	private SkyDataDecomposer decomposer;

	public SkySimpleKeyValueReader(String dataInString) {
		decomposer = new SkyDataDecomposer(dataInString);
	}
	
	/**
	 * Demo round trip on the raw writer text, without zipping or Base64, printing the string, the
	 * list and then the 100 bytes one per line.
	 */
	public static void main(String[] args) {
		byte[] bytes = new byte[100];
		for(int i = 0; i < bytes.length; i ++) {
			bytes[i] = (byte) i;
		}
		
		List list = new ArrayList();
		list.add("String1");
		list.add("String2");
		list.add("String3");
		list.add("String4");
		
		SkyKeyValueWriter skyKeyValueWriter = new SkySimpleKeyValueWriter();
		skyKeyValueWriter.write("key", "value");
		skyKeyValueWriter.write("key1", bytes);
		skyKeyValueWriter.write("keyList", list);
		long startTime = System.currentTimeMillis();
		String test = skyKeyValueWriter.toString();
		System.out.println(test);
		System.out.println((System.currentTimeMillis() - startTime) + " ms");
		SkyKeyValueReader skyKeyValueReader = new SkySimpleKeyValueReader(test);
		byte[] aim = skyKeyValueReader.readBytes("key1");
		System.out.println(skyKeyValueReader.readString("key"));
		System.out.println(skyKeyValueReader.readStringList("keyList"));
		for(int i = 0; i < aim.length; i ++) {
			System.out.println(aim[i]);
		}
	}

	@Override
    public List getKeys(String prefix) {
		return null;
    }

	@Override
    public byte[] readBytes(String key) {
		// Returns whatever the decomposer yields for the key; this class adds no conversion or
		// null handling.
		return decomposer.getBytesValue(key);
    }

	@Override
    public String readString(String key) {
		return decomposer.getStringValue(key);
    }

	@Override
    public List readStringList(String key) {
		return decomposer.getStringListValue(key);
    }

}
