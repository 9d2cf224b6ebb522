package com.obbetia.webSDK.webservice.resource;

/**
 * A node of a resource path: its name, id and set type (1: a resource).
 */
public class PathObject {
	public String Name;
	public String ID;
	public int SetType;
}
