package com.obbetia.deservice1.api;

/**
 * Receives the update server's answer from TvConnectorImpl.checkDongleUpdateInfo.
 */
public interface OnCheckUpdagteInfoListener {

	void responseUpdagteInfo(String byteJSON);
}
