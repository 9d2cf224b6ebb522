/*
 * Wraps fastjson serialization and parsing behind a lazily created singleton. Each call first sets
 * the calling thread's context class loader to this class's loader, so fastjson resolves target
 * classes through the loader that loaded this utility. compile and parse(String, Class) return
 * null instead of throwing. The other parsers return null for null or empty text but let parse
 * errors propagate.
 */
package com.obbetia.webSDK.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class SkyJSONUtil {
	/**
	 * Declared volatile so the double-checked locking in getInstance only sees a fully constructed
	 * instance once the field is non-null.
	 */
	private volatile static SkyJSONUtil instance = null;

	private SkyJSONUtil() {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
	}

	public static SkyJSONUtil getInstance() {
		if (instance == null) {
			synchronized (SkyJSONUtil.class) {
				if (instance == null) {
					instance = new SkyJSONUtil();
				}
			}
		}
		return instance;
	}

	public String compile(Object object) {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

		String resultString = null;
		try {
			resultString = JSON.toJSONString(object);
		} catch (Exception e) {
		}
		return resultString;
	}

	public Object parse(String srcString, Class clazz) {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

		Object resultObject = null;
		try {
			resultObject = JSON.parseObject(srcString, clazz);
		} catch (Exception e) {
		}
		return resultObject;
	}

	public <T> List<T> parseArray(String srcString, Class<T> clazz) {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

		// Only null or zero-length text short-circuits to null; anything else goes to fastjson,
		// and its exceptions reach the caller.
		if (srcString == null || srcString.length() <= 0)
			return null;
		return JSON.parseArray(srcString, clazz);
	}

	public <T> T parseObject(String srcString, TypeReference<T> typeReference) {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

		if (srcString == null || srcString.length() <= 0)
			return null;
		return JSON.parseObject(srcString, typeReference);
	}

	public <T> T parseObject(String srcString, Class<T> clazz) {
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());

		if (srcString == null || srcString.length() <= 0)
			return null;
		return JSON.parseObject(srcString, clazz);
	}
}
