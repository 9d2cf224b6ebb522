package com.vallelin.lianzi.bean;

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
	public List list = new ArrayList();

}
