/*
 * Paged result holder whose getObjects re-parses the raw result list into instances of className
 * when the first element is of another class, and returns null when the list is null or empty.
 */
package com.obbetia.webSDK.webservice.base;

import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.util.List;

/**
 * 文件 ： ResultList
 * 功能 ： 页列表结果
 */
public class ResultList<T> extends Object{
	public int page;
	public int total;
	public int pagesize;
	/**
	 * 结果中的对象类型
	 */
	public String className;
	public List result;
	
	public List getObjects() throws ClassNotFoundException {
		if (null != result && result.size() >0) {
			String s1 = result.get(0).getClass().getName();
			if (!s1.equals(className) && null != className) {
				result =  SkyJSONUtil.getInstance()
						.parseArray(result.toString(), Class.forName(className));
			}
			return result;
		}
		return null;	
	}
}
