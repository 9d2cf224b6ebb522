package com.obbetia.webSDK.webservice.resource;

import com.obbetia.webSDK.webservice.base.BaseModel;
import com.obbetia.webSDK.webservice.base.ContidionField;

/**
 * A live TV channel and its current programme.
 */
public class EpgChannel extends BaseModel {
	@ContidionField
	public String category_id;
	public String ch_id;
	public String ch_name;
	public String ch_img;
	public String ch_url;
	/** JSON array text of the channel's play addresses */
	public String ch_urls;
	public String pg_name;
	public String start_time;

	/**
	 * The resource type id that Resource sends as topCate.
	 */
	public static String getTypeID()
	{
	    return "00061";
	}
}
