/*
 * Holds one filter, sort or relation attribute of a category or resource, whose packed enums
 * string getEnums expands into KeyMap pairs.
 */
package com.obbetia.webSDK.webservice.resource;

import com.obbetia.webSDK.webservice.base.KeyMap;

import java.util.ArrayList;

/**楼层及分类相关资源过滤条件枚举类*/
public class AttributeEnums implements Cloneable{
	public String category_id;
	public String attribute;
	public String attribute_name;
	public String enums;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Splits enums on commas, then each piece on colons, so "1:HD,SD" gives KeyMap(1,HD) and
	 * KeyMap(SD,SD). A piece without a colon is both key and value, parts after the second are
	 * dropped, and null or empty enums returns null rather than an empty list.
	 */
	public ArrayList getEnums()
	{
		if(enums != null && enums.length() > 0){
			String[] vList = enums.split(",");
			ArrayList resultList = new ArrayList<KeyMap>();
			for (String var : vList) {
				String[] items = var.split(":", -1);
				if(items != null && items.length > 0)
				{
					KeyMap tmp = new KeyMap();
					if(items.length > 1){
						tmp.key = items[0];
						tmp.value = items[1];
					}else
					{
						tmp.key = items[0];
						tmp.value = items[0];							
					}
					resultList.add(tmp);					
				}
			}
			return resultList;
		}
		return null;
	}
	
	/**主键类型
	 * category 分类
	 * source 资源*/
	public enum IDType
	{
		category,source
	}
	/**过滤类型
	 * filter 搜索的过滤条件
	 * sort 搜索时排序条件
	 * relation  相关条件*/
	public enum EnumsType
	{
		filter,sort,relation
	}
}
