package com.obbetia.framework.skysdk.util;

/**
 * A cache of at most maxSize entries that drops the least recently used one first.
 */
public class LruCache extends android.util.LruCache<Object, Object> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
