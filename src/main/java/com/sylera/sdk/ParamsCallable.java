/*
 * Defers a call to FTPComm.a with the stored method name and maps until call() runs. A null
 * extraParams picks the two-argument overload; otherwise all three values are passed.
 */
package com.sylera.sdk;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 带参数的 Callable，根据是否有额外参数调用对应的 FTPComm.a 重载。
 */
final class ParamsCallable implements Callable {
	private String method;
	private Map params;
	private Map extraParams;

	/**
	 * 构造函数
	 * 
	 * @param method
	 * @param params
	 * @param extraParams
	 */
	public ParamsCallable(String method, Map params, Map extraParams) {
		this.method = method;
		this.extraParams = extraParams;
		this.params = params;
	}

	@Override
	public final Object call() {
		if (extraParams == null) {
			return FTPComm.a(method, params);
		} else {
			return FTPComm.a(method, params, extraParams);
		}
	}
}
