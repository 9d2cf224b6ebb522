package com.obbetia.framework.skysdk.net;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;

/**
 * 上传插件
 */
public abstract class SkyUploadPlugIn extends SkyPlugin {


	/**
	 * 上传文件
	 * 
	 * @param aFrom
	 *            上传文件地址
	 * @param aType
	 *            请求类型
	 * @param aListener
	 *            监听者
	 */
	public abstract void upload(String aFrom, int aType,
			SkyUploadListener aListener);

	/***
	 * 执行task指令
	 * 
	 * @param aCmd
	 *            控制指令
	 * @param aUrl
	 *            API入口url
	 * @param aRequestType
	 *            请求类型
	 * */
	public abstract void call(SkyTaskManagerCmd aCmd, String aUrl, int aRequestType);
	
	/**
	 * 设置 监听事件
	 * 
	 * @param aListener
	 *            监听者
	 */
	public abstract void setListener(SkyUploadListener aListener);
	
}
