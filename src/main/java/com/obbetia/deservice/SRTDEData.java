package com.obbetia.deservice;

import org.json.JSONObject;

/**
 * Key-value JSON message of the old stack: the same API as the new stack's SRTDEData.
 */
public class SRTDEData extends com.obbetia.deservice1.SRTDEData {

	public SRTDEData() {
		super();
	}

	public SRTDEData(String jsonStr) {
		super(jsonStr);
	}

	public SRTDEData(JSONObject json) {
		super(json);
	}

	public SRTDEData(byte[] pkg, int _size) {
		super(pkg, _size);
	}
}
