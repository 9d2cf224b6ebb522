package com.vallelin.lianzi.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing state for one category; cur_order starts at -1 and list starts empty.
 */
public class CategoryList {
	
	@Override
	public String toString() {
		return "CategoryList{" +
				"category='" + category + '\'' +
				", cur_span='" + cur_span + '\'' +
				", cur_order=" + cur_order +
				", list=" + list +
				'}';
	}
	public String category;
	public String cur_span;
	public int cur_order = -1;
	public List<VideoSimpleInfoItem> list = new ArrayList<VideoSimpleInfoItem>();
	/** The server's error code; 0 means the list is good. */
	public int errorcode;

	/**
	 * Reads a category list reply: errorcode, category, cur_order, cur_span and the list of items
	 * {order, span, url, vid, name, needbar}. Returns null when the reply is not such a list.
	 */
	public static CategoryList parseJO(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		try {
			CategoryList categoryList = new CategoryList();
			categoryList.errorcode = jo.optInt("errorcode");
			categoryList.category = jo.optString("category");
			categoryList.cur_order = jo.optInt("cur_order", -1);
			categoryList.cur_span = jo.optString("cur_span");
			JSONArray items = jo.getJSONArray("list");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				VideoSimpleInfoItem videoSimpleInfoItem = new VideoSimpleInfoItem();
				videoSimpleInfoItem.order = item.optInt("order");
				videoSimpleInfoItem.duration = item.optString("span");
				videoSimpleInfoItem.url = item.optString("url");
				videoSimpleInfoItem.vid = item.optString("vid");
				videoSimpleInfoItem.name = item.optString("name");
				videoSimpleInfoItem.golden = item.optInt("needbar") == 1;
				categoryList.list.add(videoSimpleInfoItem);
			}
			return categoryList;
		} catch (Exception e) {
			return null;
		}
	}

}
