package com.obbetia.webSDK.webservice.resource;

/**
 * A resource category.
 */
public class Category {
	public String id;
	public String category_name;
}
