package com.obbetia.webSDK.webservice.member;

/**
 * One history entry: its type, time and content.
 */
public class HistoryContent {
	public String history_type;
	public String create_time;
	public String history_content;
}
