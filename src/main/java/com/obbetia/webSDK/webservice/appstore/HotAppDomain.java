package com.obbetia.webSDK.webservice.appstore;

/**
 * A popular app of the app store.
 */
public class HotAppDomain {
	public String product_id;
	public String product_name;
	public String contentType;
}
