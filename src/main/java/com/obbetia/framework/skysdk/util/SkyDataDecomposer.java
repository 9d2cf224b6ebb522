package com.obbetia.framework.skysdk.util;

/**
 * Reads a composed configuration string "@str:KEY=VALUE;KEY=VALUE;" (the form the properties
 * classes build): the old stack's reader of that text.
 */
public class SkyDataDecomposer extends com.obbetia.deservice.temp.SkyDataDecomposer {

	public SkyDataDecomposer(String data) {
		super(data);
	}
}
