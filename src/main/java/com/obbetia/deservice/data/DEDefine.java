/*
 * Shared constants: connection states, addresses and ports taken from the deservice1 DEDefine, a
 * packet size and the command names.
 */
package com.obbetia.deservice.data;

public class DEDefine {

	public static final String TAG = "DESDK";

	public static enum ConnectStatus {
		onConnected, onDisconnected, onInterrunpted, onRecovered
	};

	public static final String IP_ADDR = com.obbetia.deservice1.data.DEDefine.IP_ADDR;
	public static final String DONGLE_IP_ADDR = com.obbetia.deservice1.data.DEDefine.DONGLE_IP_ADDR;
	public static final String SUBNET_BROADCAST_IP = com.obbetia.deservice1.data.DEDefine.SUBNET_BROADCAST_IP;
	public static final int PROVIDER_PORT = com.obbetia.deservice1.data.DEDefine.PROVIDER_PORT;
	public static final int CLIENT_PORT = com.obbetia.deservice1.data.DEDefine.CLIENT_PORT;
	public static final int PACKAGE_SIZE = 512;

	/**
	 * SkyDEApi sends toString() of these names as the cmd value, so renaming a constant changes
	 * the command that goes out on the wire.
	 */
	public static enum CmdEnum {
		//发送按键事件
		CMD_KEY_INPUT,
		
		//传送媒体事件
		CMD_MEDIA_DATA,
		
		//显示Toast
		CMD_SHOW_MINI_TOAST,
		
		CMD_REGISTER_DECHANNEL_SESSION,
		CMD_UNREGISTER_DECHANNEL_SESSION,
		
		CMD_READ_BY_DECHANNEL,
		CMD_WRITE_BY_DECHANNEL,
		
		CMD_READ_DECHANNEL,
		CMD_WRITE_DECHANNEL,
		
		//发送DE-SERVICE 启动完毕事件
		CMD_DESERVICE_BOOTCOMPLATE
	};
}
