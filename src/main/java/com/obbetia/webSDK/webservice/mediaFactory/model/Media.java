/*
 * Carries one media record as public fields, with a nested Price and untyped image and source
 * lists. Seven fields carry the @ContidionField marker from the base package: title, category_id,
 * classfication, actor, area, director and year.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

import com.obbetia.webSDK.webservice.base.BaseModel;
import com.obbetia.webSDK.webservice.base.ContidionField;

import java.util.List;

public class Media extends BaseModel {
			
	/**
	 * Static, so the fixed type code can be read without an instance.
	 */
	public static String getTypeID() {
		return "0001";
	}
	
	public String id;
	
	@ContidionField
	public String title;
	public String alias;
	public String category_name;
	
	@ContidionField
	public String category_id;
	
	@ContidionField
	public String classfication;
	
	@ContidionField
	public String actor;
	
	@ContidionField
	public String area;
	
	@ContidionField
	public String director;
	
	public String product_company;
	public String release_date;
	public String script_writer;
	public String description;
	public String score;
	/**
	 * The segment counters are ints, so a field left unset reads as 0.
	 */
	public int segment;
	public int collection;
	public int total_segment;
	public int current_segment;
	public List images;
	public List sources;
	public String segment_title;	
	public Price prices;	
	public String publish_company;
	public String anchorperson;
	public String producer;
	
	@ContidionField
	public String year;
}
