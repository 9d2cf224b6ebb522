/*
 * Shares one thread pool and one image cache app-wide as static fields, created when the class
 * first loads.
 */
package com.vallelin.lianzi.util;

import com.obbetia.framework.skysdk.util.LruCache;
import com.obbetia.framework.skysdk.util.ThreadPool;

public class CommonRes {

	public static final ThreadPool threadPool = new ThreadPool(3, 10);
	public static final LruCache imageCache = new LruCache(100);

}
