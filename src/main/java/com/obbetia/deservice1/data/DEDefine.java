package com.obbetia.deservice1.data;

import com.vallelin.config.NetSettings;

public class DEDefine {
    public static final String TAG = "DESDK";
    
	// Settings (README "Addresses"): both stacks read the addresses and ports here.
	public static final String DONGLE_IP_ADDR = NetSettings.get("device.dongle_ip", "192.168.49.1");
	public static final String BROADCAST_IP = NetSettings.get("device.broadcast", "255.255.255.255");
	public static final String IP_ADDR = NetSettings.get("device.group", "239.253.0.1");
	public static final int PROVIDER_PORT = NetSettings.getInt("device.port", 1980);
	public static final int CLIENT_PORT = NetSettings.getInt("device.announce_port", 1983);
	// Unset: the subnet broadcast is worked out from the phone's address (a.b.255.255).
	public static final String SUBNET_BROADCAST_IP = NetSettings.get("device.subnet_broadcast", null);
	public static final int PACKAGE_SIZE = 512;
	
	/**
	 * Constant names go on the wire as the cmd value, so renaming one changes the command sent.
	 */
	public enum CmdEnum {
	   /**
	    * 键盘输入
	    */
	    CMD_KEY_INPUT,
	    
	   /**
        * 投屏数据
        */
	    CMD_MEDIA_DATA,
	    
	    CMD_SHOW_MINI_TOAST
	}
	
    public enum ConnectStatus {
        onConnected,            // 连接成功
        onDisconnected,         // 未服务状态
        onInterrunpted,         // 连接中断
        onRecovered             // 连接恢复
    }
}
