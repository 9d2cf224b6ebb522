/*
 * Plain data holder: url, image url, and a type with two constants.
 */
package com.vallelin.lianzi.local;

public class ZtWebsite {

	public String url;
	public String ImageUrl;
	public int type;

	public static final int GET_IMAGE_NET = 0;
	public static final int GET_IMAGE_LOCAL = 1;
}
