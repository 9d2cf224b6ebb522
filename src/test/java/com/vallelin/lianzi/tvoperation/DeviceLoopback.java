package com.vallelin.lianzi.tvoperation;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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

	/**
	 * Binds MainService, as a screen does, and connects its TVAdaptation to the device it finds
	 * over the old (MaxDevice type 1) or the new (type 2) protocol.
	 */
	public static TVAdaptation connected(int type) throws Exception {
		AppHost.bindMainService();
		TVAdaptation adaptation = TVAdaptation.getInstance();
		final BlockingQueue<MaxDevice> found = new ArrayBlockingQueue<>(8);
		adaptation.searchDevice(new com.obbetia.deservice.api.OnSearchListener() {
			public void DeviceSearched(com.obbetia.deservice.api.Device device) { found.offer(new MaxDevice(device)); }
			public void end() { }
		}, new com.obbetia.deservice1.api.OnSearchListener() {
			public void DeviceSearched(com.obbetia.deservice1.api.Device device) { found.offer(new MaxDevice(device)); }
			public void end() { }
		}, 1000);
		for (MaxDevice device; (device = found.poll(5, TimeUnit.SECONDS)) != null; ) {
			if (device.getType() == type && adaptation.connecte(device, 3000) == TVAdaptation.CONNECT_CONNECTED) {
				return adaptation;
			}
		}
		throw new AssertionError("no device of type " + type + " connected");
	}

	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
