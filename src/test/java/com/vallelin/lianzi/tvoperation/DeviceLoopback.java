package com.vallelin.lianzi.tvoperation;

import java.net.DatagramSocket;
import java.net.InetAddress;

import standin.DeviceStandIn;

/**
 * Points the device settings at this machine: every address at 127.0.0.1, the device port and the
 * phone's announce port at free ports. DEDefine reads them once, so they are chosen once for the
 * whole test run; a device test calls this before it touches the device layer.
 */
public final class DeviceLoopback {

	public static synchronized void settings() throws Exception {
		if (System.getProperty("lianzi.device.port") == null) {
			for (String name : new String[] {"group", "broadcast", "subnet_broadcast", "dongle_ip"}) {
				System.setProperty("lianzi.device." + name, "127.0.0.1");
			}
			System.setProperty("lianzi.device.announce_port", String.valueOf(freePort()));
			System.setProperty("lianzi.device.port", String.valueOf(freePort()));
		}
	}

	/** A device stand-in on 127.0.0.1 at the device port. */
	public static DeviceStandIn standIn(String name, String type) throws Exception {
		settings();
		return new DeviceStandIn(name, type).start("127.0.0.1", Integer.getInteger("lianzi.device.port"));
	}

	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
