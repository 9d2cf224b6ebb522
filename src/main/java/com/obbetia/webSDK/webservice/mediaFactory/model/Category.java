/*
 * Plain data holder for one category node; images holds an untyped list.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.util.List;

public class Category {
	public String id;
	public String action;
	public String parent;
	public String category_name;
	public String has_filter;
	public int final_node;
	public List images;
}
