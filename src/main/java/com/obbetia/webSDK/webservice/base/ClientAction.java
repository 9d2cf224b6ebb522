package com.obbetia.webSDK.webservice.base;

/**
 * 类：ClientAction
 * 功能：客户端响应内容描述,用于描述在店秀终端软件上的执行动作
 */
public class ClientAction {
	/**
	 * 执行的动作类型
	 */
	public static enum actType{
		/**
		 * 执行STB APK安装
		 */
		apk,
		/**
		 * 执行STB命令
		 */
		command,
		/**
		 * 执行HTTP命令
		 */
		http,
		/**
		 * 跳转到播放器程序
		 */
		playerActivity,
		/**
		 * 发送播放器动作广播
		 */
		playerBroadcast
	}
	public ClientAction() { };
	/**
	* 动作类型 
	*/
	public String actionType;
	/**
	 * 动作指向 
	 */
	public String actionTarget;
	/**
	* 动作参数
	*/
	public String actionParams;
	/**
	* 传动作目标的参数 
	*/
	public String actionTargetParams;
}
