package com.obbetia.webSDK.webservice.appstore;

/**
 * An app store category.
 */
public class CategoryDomain {
	public String product_type_name;
}
