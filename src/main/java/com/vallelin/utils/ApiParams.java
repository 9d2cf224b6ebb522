package com.vallelin.utils;

import com.loopj.android.http.RequestParams;

/**
 * The form fields of a portal request, added in a chain: new ApiParams().with(k, v).with(...).
 */
public class ApiParams extends RequestParams {

	public ApiParams with(String key, String value) {
		put(key, value);
		return this;
	}
}
