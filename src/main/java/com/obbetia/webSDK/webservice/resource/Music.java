/*
 * Model for a music track whose static getTypeID Resource reads by reflection. Two ContidionField
 * annotations give explicit names, singer and categoryid, the second differing from the field name
 * category_id.
 */
package com.obbetia.webSDK.webservice.resource;

import com.obbetia.webSDK.webservice.base.BaseModel;
import com.obbetia.webSDK.webservice.base.ContidionField;

public class Music extends BaseModel {
	public String id;
	public String title;
	public String url;
	public String level;
	public String lrc;
	@ContidionField
	public String album_id;
	@ContidionField
	public String listType;
	public String singer_picture;
	@ContidionField(name="singer")
	public String singer;
	@ContidionField(name="categoryid")
	public String category_id;
	public String source;
	public String thumb;
	
	public static String getTypeID()
	{
	    return "0002";
	}
	
	public enum ListTypeEnum{
		SYSTEM,
		FM,
		CUSTOM
	}
}
