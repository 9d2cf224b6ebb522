/*
 * Collects string, list and byte-array values in a SkyDataComposer and exposes the composed text
 * through toString, which SkyData then zips and encodes.
 */
package com.obbetia.deservice1.temp;

import java.util.ArrayList;
import java.util.List;

public class SkySimpleKeyValueWriter implements SkyKeyValueWriter {
	/**
	 * Created in the constructor and never replaced, so every write on one writer accumulates into
	 * the same text.
	 */
	private SkyDataComposer composer = null;

	public SkySimpleKeyValueWriter() {
		composer = new SkyDataComposer();
	}
	
	/**
	 * Demo that writes one value of each kind and times a single toString.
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
		System.out.println(skyKeyValueWriter.toString());
		System.out.println((System.currentTimeMillis() - startTime) + " ms");
	}

	@Override
	public boolean toFile(String filePath) {
		return false;
	}

	@Override
	public String toString() {
		return composer.toString();
	}

	/**
	 * Each write method returns true unconditionally; the boolean carries no failure information.
	 */
	@Override
	public boolean write(String key, String value) {
		composer.addValue(key, value);
		return true;
	}

	@Override
	public boolean write(String key, List dataList) {
		composer.addValue(key, dataList);
		return true;
	}

	@Override
	public boolean write(String key, byte[] dataBytes) {
		composer.addValue(key, dataBytes);
		return true;
	}

}
