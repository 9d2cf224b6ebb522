/*
 * Groups media, music and info results into separate raw lists.
 */
package com.obbetia.webSDK.webservice.resource;

import java.util.List;

public class ResourceSet {
	public List media;
	public List music;
	public List info;
}
