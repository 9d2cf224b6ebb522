package com.obbetia.webSDK.webservice.search;

/**
 * One search hit: the found object as JSON text.
 */
public class SearchObject {
	public String result;
}
