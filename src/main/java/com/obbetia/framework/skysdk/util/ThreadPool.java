package com.obbetia.framework.skysdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of corePoolSize threads, growing to maxPoolSize while its queue of waiting tasks is full;
 * extra threads end after 60 s idle.
 */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int corePoolSize, int maxPoolSize) {
		super(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
