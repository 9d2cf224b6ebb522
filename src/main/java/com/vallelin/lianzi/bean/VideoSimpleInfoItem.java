/*
 * Holds one video entry as plain public fields; CategoryList.parseJO fills url, duration, order,
 * vid, name and golden from each list item, leaving subcat unset.
 */
package com.vallelin.lianzi.bean;

public class VideoSimpleInfoItem {

	public String url;
	public String duration;
	public int order;
	
	public String vid;
	public String name;
	public boolean golden;
	
	@Override
	public String toString() {
		return "VideoSimpleInfoItem{" +
				"url='" + url + '\'' +
				", duration='" + duration + '\'' +
				", order=" + order +
				",vid=" + vid +
				",name=" + name +
				",golden=" + golden +
				'}';
	}
	
	public String subcat;

}
