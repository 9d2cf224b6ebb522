package com.obbetia.webSDK.webservice.mediaFactory.model;

/**
 * The price of a media item.
 */
public class Price {
	public String price;
}
