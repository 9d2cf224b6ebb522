package com.obbetia.webSDK.webservice.user;

/**
 * A cloud-drive access token.
 */
public class TokenDomain {
	public String token;
}
