package com.vallelin.lianzi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.tvoperation.TVOperation1;

import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media jobs' host: MainService bound, the phone on Wi-Fi at 127.0.0.1, a stand-in TV connected the way ConnectActivity does. */
public final class MediaHost {

	/** Binds MainService and gives the phone's Wi-Fi the address 127.0.0.1. */
	public static MainService start() throws Exception {
		DeviceLoopback.settings();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
		return AppHost.bindMainService();
	}

	/** Searches the new protocol for the stand-in and connects MainService's TVAdaptation to it. */
	public static TVAdaptation connect(DeviceStandIn tv) throws Exception {
		TVAdaptation adaptation = TVAdaptation.getInstance();
		final BlockingQueue<com.obbetia.deservice1.api.Device> found = new LinkedBlockingQueue<>();
		adaptation.searchDevice(new com.obbetia.deservice.api.OnSearchListener() {
			public void DeviceSearched(com.obbetia.deservice.api.Device device) { }
			public void end() { }
		}, new com.obbetia.deservice1.api.OnSearchListener() {
			public void DeviceSearched(com.obbetia.deservice1.api.Device device) { found.add(device); }
			public void end() { }
		}, 1000);
		com.obbetia.deservice1.api.Device device = found.poll(5, TimeUnit.SECONDS);
		assertNotNull("no TV found", device);
		assertEquals(TVAdaptation.CONNECT_CONNECTED, adaptation.connecte(new MaxDevice(device), 3000, "phone"));
		return adaptation;
	}

	/**
	 * Disconnects the new protocol's connector (one per process; connected, it stops listening for
	 * announces) before the stand-in stops, so that the next test finds it listening again.
	 */
	public static void stop(DeviceStandIn tv) {
		new TVOperation1().disConnecte();
		tv.stop();
	}

	/**
	 * Runs the main looper, its clock 100 ms on each turn, until the condition holds
	 * (background tasks and servers answer meanwhile).
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}
}
