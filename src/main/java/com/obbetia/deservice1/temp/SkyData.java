/*
 * Holds typed key-value pairs and turns them into one transportable string and back. Values added
 * locally sit in a map until toString, which hands each one to a SkyKeyValueWriter, zips the
 * writer's text with SkyZipper and Base64-encodes the result. The string constructor reverses
 * these steps: decode, unzip, then wrap the text in a SkyKeyValueReader, after which every getter
 * reads through the reader instead of the map. Numbers, booleans and nested SkyData travel as
 * their toString text, and the typed getters parse them back.
 */
package com.obbetia.deservice1.temp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkyData {
	/**
	 * Non-null only after a string has been decoded and parsed; while it is set, the getters
	 * ignore values entirely.
	 */
	private SkyKeyValueReader reader = null;
	private String inputData = null;
	/**
	 * Filled only on instances made with the no-argument constructor; the string constructor
	 * leaves this and keys null, so add must not be called on a deserialized instance.
	 */
	private HashMap values;
	/**
	 * Mirrors the map's keys for toString's loop; a repeated key overwrites the map entry and adds
	 * nothing here, so the last add wins.
	 */
	private Set keys;
	public SkyData() {
		values = new HashMap();
		keys = new HashSet();
	}
	
	public SkyData(String socketDataString) {
		inputData = socketDataString;
		deserialize(inputData);
	}
	
	/**
	 * Demo that nests SkyData three levels deep, times one serialize and one deserialize, then
	 * round-trips a composer-built string stored as a plain value.
	 */
	public static void main(String[] args) {
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		SkyData cSkyData = new SkyData();
		cSkyData.add("cData", "中文");
		
		List<String> list = new ArrayList<String>();
		list.add("String1");
		list.add("String2");
		list.add("String3");
		list.add("String4");
		
		SkyData skySkyData = new SkyData();
		skySkyData.add("bytes", bytes);
		skySkyData.add("stringList", list);
		skySkyData.add("int", 5);
		skySkyData.add("boolean", false);
		skySkyData.add("float", 2.0F);
		skySkyData.add("cData", cSkyData);
		
		SkyData cbntestData = new SkyData();
		cbntestData.add("test", "中文");
		cbntestData.add("skyData", skySkyData);
		
		
		SkyData test = new SkyData();
		test.add("cData", cbntestData);
		
		long startTime = System.currentTimeMillis();
		String skyDataString = test.toString();
		System.out.println("serialize:" + (System.currentTimeMillis() - startTime) + " ms");
		startTime = System.currentTimeMillis();
		SkyData skyData = new SkyData(skyDataString);
		System.out.println("deserialize:" + (System.currentTimeMillis() - startTime) + " ms");
		System.out.println("中文");
		System.out.println(skyData.getString("test"));
		
		
		SkyDataComposer skyDataComposer = new SkyDataComposer();
		skyDataComposer.addValue("url", "http://www.baidu.com/s?wd=intent.getExtras&pn=10&ie=utf-8&rsv_page=1".replace("=", "%4AA"));
		System.out.println(skyDataComposer.toString());
		SkyData skyData2 = new SkyData();
		skyData2.add("url", skyDataComposer.toString());
		System.out.println(skyData2.toString());
		String temp = skyData2.toString();
		SkyData skyData3 = new SkyData(temp);
		System.out.println(skyData3.getString("url"));
	}
	
	/**
	 * Primitives are boxed on put; a null key is dropped silently, as in every overload.
	 */
	public void add(String key, float value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}
	
	/**
	 * Example: add("int", 5) is written as the text "5", and getInt("int") parses it back to 5.
	 */
	public void add(String key, int value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}
	
	/**
	 * Stored as the object; toString later embeds its serialized string, which getSkyData turns
	 * back into a SkyData.
	 */
	public void add(String key, SkyData skyData) {
		if (key != null && skyData != null) {
			values.put(key, skyData);
			keys.add(key);
		}
	}
	
	public void add(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}
	
	public void add(String key, List list) {
		if (key != null && list != null) {
			values.put(key, list);
			keys.add(key);
		}
	}
	
	public void add(String key, boolean value) {
		if (key != null) {
			values.put(key, value);
			keys.add(key);
		}
	}
	
	public void add(String key, byte[] value) {
		if (key != null && value != null) {
			values.put(key, value);
			keys.add(key);
		}
	}
	
	/**
	 * Reverses toString: Base64-decode, unzip, then build the text with the platform default
	 * charset, which must match the one getBytes used when writing. An exception while creating
	 * the reader is swallowed and reader stays null, so every getter then reports a missing value.
	 */
	public void deserialize(String resultString) {
		if (resultString != null) {
			byte[] resultStringBytes = SkyZipper.unzip(Base64.decode(resultString));
			try {
	            reader = SkyKeyValueReaderFactory.createKeyValueReader(new String(resultStringBytes));
            } catch (Exception e) {
            }
		}
    }
	
	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case; a missing key gives
	 * false, the same as a stored false.
	 */
	public boolean getBoolean(String key) {
		String temp = getString(key);
		if(temp != null) {
			return Boolean.parseBoolean(temp);
		}
		else {
			return false;
		}
    }

	/**
	 * Only a deserialized instance can answer; on a locally built one reader is null and this
	 * returns null even for a stored array.
	 */
	public byte[] getBytes(String key) {
		if (reader == null) {
			return null;
		}
		else {
			return reader.readBytes(key);
		}
    }

	/**
	 * A missing key yields 0, indistinguishable from a stored 0; text that is not a float makes
	 * parseFloat throw NumberFormatException.
	 */
	public float getFloat(String key) {
		String temp = getString(key);
		if(temp != null) {
			return Float.parseFloat(temp);
		}
		else {
			return 0;
		}
    }

	/**
	 * Integer.parseInt rejects text such as "2.0" written by add(float) and throws
	 * NumberFormatException.
	 */
	public int getInt(String key) {
		String temp = getString(key);
		if(temp != null) {
			return Integer.parseInt(temp);
		}
		else {
			return 0;
		}
    }

	/**
	 * The stored text is a full serialized SkyData, so it is decoded again into a fresh instance;
	 * a missing key gives null.
	 */
	public SkyData getSkyData(String key) {
		String temp = getString(key);
		if(temp != null) {
			return new SkyData(temp);
		}
		else {
			return null;
		}
    }

	/**
	 * On a local instance the value's own toString is returned, so an int 5 reads as "5".
	 */
	public String getString(String key) {
		if (reader == null) {
			String result = null;
			if (values != null) {
				Object object = values.get(key);
				if (object != null) {
					result = object.toString();
				}
			}
			return result;
		}
		else {
			return reader.readString(key);
		}
    }

	/**
	 * Like getBytes, returns null unless the instance was built from a string.
	 */
	public List getStringList(String key) {
		if (reader == null) {
			return null;
		}
		else {
			return reader.readStringList(key);
		}
    }

	@Override
    public String toString() {
		// A locally built instance is serialized again on each call, so every add() is reflected.
		// An instance built from a string returns that string.
		if (this.inputData == null || this.values != null) {
			SkyKeyValueWriter skyKeyValueWriter = SkyKeyValueWriterFactory.createKeyValueWriter("SkyData");
			for(String key : (Set<String>) keys) {
				// Dispatch is by runtime class simple name: only byte[] and a class named
				// ArrayList reach the array and list writers; any other value, including other
				// List types, is written as its toString text.
				if(values.get(key).getClass().getSimpleName().equals("byte[]")) {
					skyKeyValueWriter.write(key, (byte[])values.get(key));
				}
				else if(values.get(key).getClass().getSimpleName().equals("ArrayList")) {
					skyKeyValueWriter.write(key, (ArrayList)values.get(key));
				}
				else {
					skyKeyValueWriter.write(key, values.get(key).toString());
				}
			}
			String output = null;
			try {
	            // keep the serialized form in inputData
	            this.inputData = Base64.encodeToString(SkyZipper.zip(skyKeyValueWriter.toString().getBytes()));
	            output = this.inputData;
            } catch (Exception e) {
            }
			// Null when zipping or encoding threw inside the try.
			return output;
		}
		else {
			// A deserialized instance returns exactly the string it was built from.
			return this.inputData;
		}
    }
}
