/*
 * Describes one image as strings; the nested enums list the codes that PathObject.getImage matches
 * against the size, type and style fields.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.io.Serializable;

public class ImageUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static enum img_size {
		b,m,s
	}
	
	public static enum img_type {
		c,p,b
	}
	
	public static enum img_style {
		h,v
	}

	public String size;
	public String height;
	public String width;
	public String style;
	public String type;
	public String url;
	public String tag;
}
