/*
 * Holds one attribute row whose enums text packs comma-separated options, and getEnums expands
 * that text into a list of KeyMap key/value pairs; clone gives a field-by-field copy through
 * Object.clone.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

import com.obbetia.webSDK.webservice.base.KeyMap;

import java.util.ArrayList;

public class AttributeEnums implements Cloneable {
	
	public static enum EnumsType {
		filter,filter_recommend,sort,relation
	}
	
	public static enum IDType {
		category,source
	}

	public String category_id;
	public String attribute;
	public String attribute_name;
	public String enums;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public ArrayList getEnums() {
		// Null or empty text yields null, not an empty list.
		if(enums==null||enums.length()<=0)return null;
		String[] enumsArr = enums.split(",");
		ArrayList enumsList = new ArrayList();
		for(String enumStr:enumsArr){
			// Each comma item splits on colon with limit -1 so a trailing empty value survives:
			// "a:b" gives key a and value b, "a:" gives key a and an empty value, and "a" gives
			// key and value both a; parts after the second are dropped.
			String[] enum_Str = enumStr.split(":",-1);//这里不能隐藏空字符，否则会漏掉最后一项；比如result=abc或abc：&c，分割出的key和value只能type1：type1,type2：,""
			if(enum_Str!=null && enum_Str.length>0){
				KeyMap keyMap = new KeyMap();
				if(enum_Str.length>1){
					keyMap.key = enum_Str[0];
					keyMap.value = enum_Str[1];
				}else{
					keyMap.key = enum_Str[0];
					keyMap.value = enum_Str[0];
				}
				enumsList.add(keyMap);
			}
		}
		return enumsList;
	}
}
