package com.obbetia.deservice1.data;

/**
 * The same upgrade description as the old stack's; TvConnectorImpl.updateDongle sends its fields.
 */
public class DongleNetInfo extends com.obbetia.deservice.data.DongleNetInfo {

	public DongleNetInfo(String url, String md5, String desc, String fileSize, String version, String owner) {
		super(url, md5, desc, fileSize, version, owner);
	}
}
