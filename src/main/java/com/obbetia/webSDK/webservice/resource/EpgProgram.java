/*
 * Carries one electronic programme guide entry, the programme plus its channel and time slot, as
 * parsed from service JSON. Some fields carry the ContidionField annotation. getTypeID supplies
 * the fixed type ID that Resource reads by reflection and sends as topCate.
 */
package com.obbetia.webSDK.webservice.resource;

import com.obbetia.webSDK.webservice.base.BaseModel;
import com.obbetia.webSDK.webservice.base.ContidionField;

/**电子节目单*/
public class EpgProgram extends BaseModel{
	public String pg_name;    
    public String pg_id;
    @ContidionField
    public String ch_name;
    @ContidionField
    public String ch_id;
    @ContidionField
    public String ch_url;
    @ContidionField
    public String ch_img;
    @ContidionField
    public String start_time;  
    @ContidionField
    public String end_time;  
    public String img;     
    public String director;  
    public String actor;   
    public String description; 
    public String subtype;   
    public String area;     
    public String lang;       
    public String year;      
    public String timeLong;   
    @ContidionField
    public String type;
	public static String getTypeID()
	{
	    return "00062";
	}
}
