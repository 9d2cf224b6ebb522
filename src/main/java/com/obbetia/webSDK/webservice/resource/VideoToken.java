package com.obbetia.webSDK.webservice.resource;

/**
 * A video page's parsed play token.
 */
public class VideoToken {
	public String videoToken;
}
