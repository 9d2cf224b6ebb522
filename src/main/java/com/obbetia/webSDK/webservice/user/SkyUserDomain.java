/*
 * Plain data holder whose five profile values are all public strings.
 */
package com.obbetia.webSDK.webservice.user;

/**
 * A user's profile fields.
 */
public class SkyUserDomain {
	public String userName;
	public String nickname;
	public String sex;
	public String birthday;
	public String address;
}
