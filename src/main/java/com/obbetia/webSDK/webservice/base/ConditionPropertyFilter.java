/*
 * Fastjson property filter that keeps a model property only when its name matches the first
 * element of an entry in the owner's condition list.
 */
package com.obbetia.webSDK.webservice.base;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 类：ConditionPropertyFilter
 * 功能：在模型中配置可被查询的字段时，
 * FASTJSON序列化模型时使用的过滤器
 */
class ConditionPropertyFilter implements PropertyFilter {
	/**
	* 控制字段属性，用来指定哪些字段在转换为条件(condition)以后，是需要查询的
	*/
	ArrayList condition;
	
	final BaseModel owner;
	
	ConditionPropertyFilter(BaseModel o) {
		owner = o;
		condition = owner.ContidionField();
	}

	@Override
	public boolean apply(Object object, String name, Object value) {
		//如果设置了控制字段，则只有在控制字段中的字段需要显示
		if (null != condition) {
			Iterator iterator = condition.iterator();
			while (iterator.hasNext()) {
				// Entries must be String arrays; a null list keeps every property, an empty list
				// keeps none.
				String[] field = (String[]) iterator.next();
				if (name.equals(field[0]))
					return true;
			}
		}else
			//如果没有特殊指定，所有字段都需要查询
			return true;
		return false;
	}

}
