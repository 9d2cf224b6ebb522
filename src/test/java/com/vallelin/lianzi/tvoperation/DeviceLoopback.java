package com.vallelin.lianzi.tvoperation;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the device settings at this machine: every address at 127.0.0.1, the device port and the
 * phone's announce port at free ports. DEDefine reads them once, so they are chosen once for the
 * whole test run; a device test calls this before it touches the device layer. Also what the TV
 * and dongle screen tests share: the app connected, the phone's Wi-Fi, waiting on the screens.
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

	/**
	 * Ends a device test: the app lets go of the stand-in before it stops, so that no keep-alive
	 * of this test's connection reconnects to the next test's stand-in, and its disconnect (a
	 * thread of its own, on the device layer's connectors that the whole run shares) has ended.
	 */
	public static void stop(DeviceStandIn standIn) throws InterruptedException {
		TVAdaptation adaptation = TVAdaptation.getInstance();
		if (adaptation != null) {
			for (int i = 0; i < 150 && adaptation.isConnecting(); i++) {
				Thread.sleep(20);
			}
			adaptation.disConnect();
			AppHost.settle();
		}
		for (int i = 0; i < 150 && standIn.sessions() > 0; i++) {
			Thread.sleep(20);
		}
		standIn.stop();
	}

	/** The phone is on the Wi-Fi network of that name (Robolectric's Wi-Fi shadow). */
	public static void phoneOnWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/**
	 * Runs the main looper, its clock going on 50 ms a turn, until done holds; fails after ms. The
	 * device's answers come on other threads, as on a phone; what they posted meanwhile is run too.
	 */
	public static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
