/*
 * Models one node in a directory tree and picks an image for it. getImage widens each blank filter
 * to every code of the matching ImageUrl enum. It then returns the first image, in list order,
 * that fits all three filters.
 */
package com.obbetia.webSDK.webservice.mediaFactory.model;

import java.util.Iterator;
import java.util.List;

/*
 * 可能是集团目录、服务目录、资源目录、样式
 */
public class PathObject {
	public String node_type;// "cat_s"		//节点类型集团目录/服务目录/媒资目录（a/b/c）/节点资源
	public String id;		//对应节点ID
	public String name;		//中文名string
	public int final_node;	//是否为媒资节点（0/1）
	public String special_tags;//特殊标识
	public PathObjectStyle default_style;//默认样式
	public String node_attribute;//节点属性——存json字符串
	public List images;
	
	public static enum E_Node_Type{
		cat_s,cat_c,cat_z,res
	}
	
	
	//参数为空时匹配该项的任意取值
	public ImageUrl getImage( String ctype, String style, String size) {
		if(images != null && images.size() > 0) {
			String type_str = "", style_str = "", size_str = "";
			// A blank filter becomes all enum names joined, e.g. type "cpb", style "hv", size
			// "bms", so any code passes.
			if(ctype == null || ctype.equals("")){
				for(ImageUrl.img_type value:ImageUrl.img_type.values()) {
					type_str += value.toString();
				}
			}else{
				type_str = ctype;
			}
			
			if(style == null || style.equals("")){
				for(ImageUrl.img_style value:ImageUrl.img_style.values()) {
					style_str += value.toString();
				}
			}else{
				style_str = style;
			}
			
			if(size == null || size.equals("")){
				for(ImageUrl.img_size value:ImageUrl.img_size.values()) {
					size_str += value.toString();
				}
			}else{
				size_str = size;
			}
			
			for(Object obj : images) {
				ImageUrl img = (ImageUrl)obj;
				if(img.type == null || img.style == null || img.size == null) continue;
				// Matching is by substring, so a filter "cp" accepts type c or p. Images lacking
				// any of the three fields are skipped, and no match returns null.
				if(type_str.contains(img.type) && style_str.contains(img.style) && size_str.contains(img.size)){					
					return img;
				}
			}
		}
		return null;
	}
}
