package com.obbetia.deservice.data;

public class DEDefine {

	public static final String TAG = "DESDK";

	public static enum ConnectStatus {
		onConnected, onDisconnected, onInterrunpted, onRecovered
	};

	public static final String IP_ADDR = "239.253.0.1";
	public static final String DONGLE_IP_ADDR = "192.168.49.1";
	public static final int PROVIDER_PORT = 1980;
	public static final int CLIENT_PORT = 1983;
	public static final int PACKAGE_SIZE = 512;

	/**
	 * SkyDEApi sends these names as the cmd query value, so renaming a constant changes the
	 * command on the wire.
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
