package com.obbetia.deservice;

/**
 * Discovery and connect messages (SQ, SF, BROADCAST, CONREQ and their replies).
 */
public class SRTDEBCData extends SRTDEData {

	public SRTDEBCData() {
		super();
	}

	public SRTDEBCData(byte[] pkg, int _size) {
		super(pkg, _size);
	}
}
