/*
 * Model for a video resource. Resource parses ShowSource replies into this class when it is the
 * entity class, and list results record its name as className. The static getTypeID is invoked
 * reflectively by Resource.getTypeID, which caches the value and sends it as topCate on many
 * requests. A subset of fields, among them title, director, actor, area and year, carries the
 * ContidionField annotation.
 */
package com.obbetia.webSDK.webservice.resource;

import com.obbetia.webSDK.webservice.base.BaseModel;
import com.obbetia.webSDK.webservice.base.ContidionField;

import java.util.List;

public class Media extends BaseModel {
	public String category_name;
	@ContidionField
    public String title;	
	public String id;
	public String source;
	public String list_title;
	public String url;
	public String url_type;
	public String resolution;
	public String alias;
	public int total_segment;
	public int current_segment;
	public int segment;
	public String step;
	public String praise;
	public String thumb;
	public String focus;
	@ContidionField
	public String classfication;
	@ContidionField
	public String director;
	@ContidionField
	public String actor;
	@ContidionField
	public String area;
	@ContidionField
	public String category_id;
	public String producer;
	public String publish_company;
	public String release_date;
	public String product_company;
	public String anchorperson;
	public String scriptWriter;
	public String start_playTime;
	public String end_playTime;
	public String browse_count;
	public String comment_count;
	@ContidionField
	public String year;
	public String price;
	public String description;
	public String score;
	public String firstChars;
	public String playurl;
	public String source_name;
	public int width;
	public int height;
	public int run_time;
	public int is_new;
	public int collection;
	public List sources;
	
	public static String getTypeID()
	{
	    return "0001";
	}
}
