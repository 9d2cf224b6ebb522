/*
 * Wraps one device of one of four kinds behind a single type tag, so callers can read a name,
 * address or version without knowing which kind it holds. createDevice reads a JSON object with an
 * integer "type" and a string "body" and picks the matching constructor; toString writes those
 * same two keys back. Each constructor sets the final mType and only its own payload field,
 * leaving the others null, and every accessor switches on mType to choose which field to read.
 */
package com.vallelin.lianzi.data;

import com.obbetia.deservice.api.Device;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxDevice {

	public enum NONE_TYPE {
		DE_TITTLE, WIFI_TITTLE
	}

	/**
	 * Returns null when the text is not JSON, "type" is missing or not an int, or "body" is
	 * missing. Types other than 1, 2 and 3, including DONGLE_WIFI, also give null because no case
	 * sets result. For type 3 with body WIFI_TITTLE the result is a NONE device holding
	 * WIFI_TITTLE; a body naming no constant makes valueOf throw IllegalArgumentException out of
	 * this method.
	 */
	public static MaxDevice createDevice(String str) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(str);
		} catch (JSONException e1) {
		}
		if (jobj != null) {
			int type = -1;
			String body = null;
			try {
				type = jobj.getInt("type");
			} catch (JSONException e) {
			}
			if (type != -1) {
				try {
					body = jobj.getString("body");
				} catch (JSONException e) {
				}
				if (body != null) {
					MaxDevice result = null;
					switch (type) {
					case DESERVICE1:
						result = new MaxDevice(com.obbetia.deservice1.api.Device.createDevice(body));
						break;
					case DONGLE_DESERVICE:
						result = new MaxDevice(Device.createDevice(body));
						break;
					case NONE:
						NONE_TYPE noneType = NONE_TYPE
								.valueOf(body);
						result = new MaxDevice(noneType);
						break;
					}
					return result;
				}
			}
		}
		return null;

	}

	private Device mDongleDeservice;

	private com.obbetia.deservice1.api.Device mDevice1;

	private DongleData mDongleData;

	/**
	 * Set once by the constructor; it is also the number written to and read from the "type" key.
	 */
	private final int mType;

	private NONE_TYPE mNoneType;

	public static final int ERROR = -1;

	public static final int DONGLE_WIFI = 0;

	public static final int DONGLE_DESERVICE = 1;

	public static final int DESERVICE1 = 2;

	public static final int NONE = 3;

	public MaxDevice(DongleData data) {
		mType = DONGLE_WIFI;
		mDongleData = data;
	}

	public MaxDevice(Device device) {
		mType = DONGLE_DESERVICE;
		mDongleDeservice = device;
	}

	public MaxDevice(com.obbetia.deservice1.api.Device device) {
		mType = DESERVICE1;
		mDevice1 = device;
	}

	public MaxDevice(NONE_TYPE type) {
		mType = NONE;
		mNoneType = type;
	}

	public Device getDE() {
		return mDongleDeservice;
	}

	public com.obbetia.deservice1.api.Device getDE1() {
		return mDevice1;
	}

	public DongleData getDongleDevice() {
		return mDongleData;
	}

	public String getFlags() {
		String result = null;
		switch (mType) {
		case DONGLE_DESERVICE:
			result = mDongleDeservice.getPoint().spName;
			break;
		case DONGLE_WIFI:
			result = mDongleData.ssid;
			break;
		case DESERVICE1:
			result = mDevice1.getName();
			break;
		}
		return result;

	}

	/**
	 * DONGLE_WIFI has no address and gives an empty string; NONE matches no case and gives null.
	 */
	public String getIp() {
		String result = null;
		switch (mType) {
		case DONGLE_DESERVICE:
			result = mDongleDeservice.getIp();
			break;
		case DONGLE_WIFI:
			result = "";
			break;
		case DESERVICE1:
			result = mDevice1.getIp();
			break;
		}
		return result;

	}

	public String getName() {
		String result = null;
		switch (mType) {
		case DONGLE_DESERVICE:
			result = mDongleDeservice.getName();
			break;
		case DONGLE_WIFI:
			result = mDongleData.ssid;
			break;
		case DESERVICE1:
			result = mDevice1.getName();
			break;
		}
		return result;
	}

	public NONE_TYPE getNoneType() {
		return mNoneType;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Only DESERVICE1 has a real version; both dongle kinds give an empty string and NONE gives
	 * null.
	 */
	public String getVersion() {
		String result = null;
		switch (mType) {
		case DONGLE_DESERVICE:
			result = "";
			break;
		case DONGLE_WIFI:
			result = "";
			break;
		case DESERVICE1:
			result = mDevice1.getVersion();
			break;
		}
		return result;
	}

	@Override
	public String toString() {
		// The body is the payload's own toString, or the constant name for NONE; for example a
		// NONE device holding DE_TITTLE yields type 3 with body DE_TITTLE.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", mType);
		} catch (JSONException e1) {
		}
		String body = "";
		switch (mType) {
		case DONGLE_DESERVICE:
			body = mDongleDeservice.toString();
			break;
		case DONGLE_WIFI:
			body = mDongleData.toString();
			break;
		case DESERVICE1:
			body = mDevice1.toString();
			break;
		case NONE:
			body = mNoneType.toString();
			break;
		}
		try {
			jobj.put("body", body);
		} catch (JSONException e) {
		}
		return jobj.toString();
	}

}
