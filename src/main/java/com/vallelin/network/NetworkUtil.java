package com.vallelin.network;

/**
 * Classname：NetworkUtil.java Description: 网络状态查询
 */
public interface NetworkUtil {
	/**
	 * 网络是否可用
	 * @return true for availiable
	 */
	public boolean isConnected();
}
