/*
 * Holds a relation query result: a total count, resource type text and raw resources text.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

public class Relation {
	public static enum ResourceType{
		all,media,epg,music,info,appstore
	}
	
	public static enum KeyEnum{
		id,program
	}
	public int total;
	public String resources_type;
	public String resources;//可能是json对象，可能是对象列表
}
