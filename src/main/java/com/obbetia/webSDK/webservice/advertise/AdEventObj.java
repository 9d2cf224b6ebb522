package com.obbetia.webSDK.webservice.advertise;

/**
 * An advertisement event flag.
 */
public class AdEventObj {
	public String ad_id;
	public String last_update_date;
	public String event_flag;
}
