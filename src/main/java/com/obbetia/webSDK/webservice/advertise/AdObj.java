package com.obbetia.webSDK.webservice.advertise;

/**
 * An advertisement: its id, content and download address.
 */
public class AdObj {
	public String ad_id;
	public String last_update_date;
	public String content;
	public String download_url;
}
