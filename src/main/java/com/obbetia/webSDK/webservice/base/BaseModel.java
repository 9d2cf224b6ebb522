package com.obbetia.webSDK.webservice.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * A queryable resource model. Its @ContidionField fields make up the query condition.
 */
public class BaseModel {

	/**
	 * One entry per @ContidionField field: {field name, name in the condition}; null when the
	 * model marks none, so that every field is queried.
	 */
	public ArrayList ContidionField() {
		ArrayList fields = new ArrayList();
		for (Field field : getClass().getFields()) {
			ContidionField annotation = field.getAnnotation(ContidionField.class);
			if (annotation != null) {
				String name = annotation.name().length() > 0 ? annotation.name() : field.getName();
				fields.add(new String[] { field.getName(), name });
			}
		}
		return fields.isEmpty() ? null : fields;
	}

	/**
	 * The condition as JSON: the condition fields that are set, e.g. {"category_id":"3"}.
	 */
	public String toCondition() {
		final ArrayList fields = ContidionField();
		NameFilter conditionNames = new NameFilter() {
			@Override
			public String process(Object object, String name, Object value) {
				for (int i = 0; fields != null && i < fields.size(); i++) {
					String[] field = (String[]) fields.get(i);
					if (field[0].equals(name)) {
						return field[1];
					}
				}
				return name;
			}
		};
		return JSON.toJSONString(this, new SerializeFilter[] { new ConditionPropertyFilter(this), conditionNames });
	}
}
