/*
 * Wraps a discovered service point as a device that can receive a cast, splitting the point's name
 * into name, type and IP. toString stores the point's string under the JSON key "point", and
 * createDevice reads that form back into a new Device.
 */
package com.obbetia.deservice.api;

import com.obbetia.deservice.SRTDEServiceClient.ServicePoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可投屏的终端设备
 */
public class Device {

	private String mName, mType, mIp;
	private ServicePoint mPoint;

	public Device(ServicePoint point) {
		this.mPoint = point;
		init(point.spName);
	}

	/**
	 * Returns null when devInfo is not valid JSON or has no "point" string; these errors are
	 * printed rather than thrown.
	 */
	public static Device createDevice(String devInfo) {
		Device device = null;
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(devInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != jObj) {
			String item = null;
			try {
				item = jObj.getString("point");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (null != item)
				device = new Device(ServicePoint.createFromString(item));
		}
		return device;
	}

	public String getIp() {
		return mIp;
	}

	public String getName() {
		return mName;
	}

	public ServicePoint getPoint() {
		return mPoint;
	}

	public String getType() {
		return mType;
	}

	public void init(String tvName) {
		System.out.println("tv name: " + tvName);
		String[] info = tvName.split("\\|");
		if (info.length == 1) { // just ip
			mIp = info[0];
		}
		if (info.length == 3) {
			if (!info[0].equals(""))
				mName = info[0];
			if (!info[1].equals(""))
				mType = info[1];
			if (!info[2].equals(""))
				mIp = info[2];
		}
	}

	@Override
	public String toString() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("point", mPoint.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj.toString();
	}
}
