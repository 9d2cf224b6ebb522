/*
 * Holds one JSON object and offers typed put and get calls over it, turning each JSONException
 * into a printed stack trace instead of a thrown error. Getters fall back to a sentinel when the
 * key is missing or of the wrong kind: false, NaN, Integer.MIN_VALUE or null. The static helpers
 * turn a JSON array string into a list of these wrappers and back.
 */
package com.vallelin.lianzi.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRTUIData {
	private JSONObject spString;

	public SRTUIData() {
		this.spString = new JSONObject();
	}

	public SRTUIData(final JSONObject obj) {
		this.spString = obj;
	}

	public SRTUIData(final String str) {
		// Starting from an empty object means a parse failure leaves a usable empty object rather
		// than null.
		this.spString = new JSONObject();
		try {
			this.spString = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first size bytes of data are decoded and parsed. For example, a 64-byte buffer
	 * holding 20 bytes of ASCII JSON passes size 20.
	 */
	public SRTUIData(byte[] data, int size) {
		// Decodes with the platform default charset, the same one toByteArray encodes with.
		String str = new String(data, 0, size);
		spString = new JSONObject();
		try {
			this.spString = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the text is not a JSON array; elements that are not objects are skipped, so
	 * the list can be shorter than the array.
	 */
	public static List createList(String str) {
		JSONArray array = null;
		try {
			array = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<SRTUIData> list = null;
		if (array != null) {
			list = new ArrayList<SRTUIData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = null;
				try {
					obj = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null) {
					list.add(new SRTUIData(obj));
				}
			}
		}
		return list;
	}

	/**
	 * Every element must be an SRTUIData, or the cast throws ClassCastException.
	 */
	public static String createListString(List list) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			array.put(((SRTUIData) list.get(i)).getObject());
		}
		return array.toString();
	}

	public static void main(String[] args) {
		List<String> list = new ArrayList<String>();
		list.add("test1");
		list.add("test2");
		list.add("[test3");
		list.add("test4]");
		list.add("test5,");

	}

	/**
	 * org.json rejects NaN and infinite doubles with a JSONException, so such a value is printed
	 * and not stored.
	 */
	public void addValue(String name, double value) {
		if (this.spString != null) {
			try {
				this.spString.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public void addValue(String name, float value) {
		if (this.spString != null) {
			try {
				this.spString.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public void addValue(String name, int value) {
		if (this.spString != null) {
			try {
				this.spString.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public void addValue(String name, String value) {
		if (this.spString != null) {
			try {
				this.spString.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void addValue(String name, boolean value) {
		if (this.spString != null) {
			try {
				this.spString.put(name, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	public boolean getBooleanValue(String name) {
		boolean value = false;
		if (this.spString != null) {
			try {
				value = this.spString.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public double getDoubleValue(String name) {
		// NaN marks a missing or non-numeric key; test it with Double.isNaN, since NaN never
		// equals itself.
		double value = Double.NaN;
		if (this.spString != null) {
			try {
				value = this.spString.getDouble(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public int getIntValue(String name) {
		// Integer.MIN_VALUE is the missing-key sentinel, so a stored value equal to it cannot be
		// told apart from absence.
		int value = Integer.MIN_VALUE;
		if (this.spString != null) {
			try {
				value = this.spString.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Returns the live object, so changes made through it show up in later getters and in
	 * toString.
	 */
	public JSONObject getObject() {
		return this.spString;
	}

	/**
	 * Unlike the other getters, a missing key returns null without printing anything.
	 */
	public String getStringValue(String name) {
		String value = null;
		if (this.spString != null) {
			try {
				value = this.spString.getString(name);
			} catch (JSONException e) {
			}
		}
		return value;
	}

	public boolean hasValue(String name) {
		return this.spString.has(name);
	}

	public void removeValue(String name) {
		this.spString.remove(name);
	}

	public byte[] toByteArray() {
		return toString().getBytes();
	}

	@Override
	public String toString() {
		String _str = "";
		if (this.spString != null)
			_str = this.spString.toString();
		return _str;

	}
}
