package com.obbetia.webSDK.webservice.thridParty;

/**
 * One health record from a third-party device.
 */
public class ThridPartyDomain {
	public String start_time;
	public String end_time;
	public String sleep_status;
	public String exercise_type;
	public String exercise_number;
	public String sum_exercise_number;
	public String record_date;
	public String record_time;
}
