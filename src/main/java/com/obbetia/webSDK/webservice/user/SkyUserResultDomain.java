package com.obbetia.webSDK.webservice.user;

/**
 * The reply of a user call: whether it succeeded.
 */
public class SkyUserResultDomain {
	public boolean success;
}
