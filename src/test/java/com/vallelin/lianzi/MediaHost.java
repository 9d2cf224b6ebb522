package com.vallelin.lianzi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.tvoperation.TVOperation1;
import com.vallelin.login.UserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media jobs' host, a test rule: the web stand-in, MainService bound with the phone on Wi-Fi at
 * 127.0.0.1, and a stand-in device, which connect() connects the way ConnectActivity does.
 */
public final class MediaHost extends ExternalResource {

	public WebStandIn web;
	public DeviceStandIn tv;
	private final String kind;
	private final String[] gatewayHosts;

	/** A device of this kind ("tv", or a word AdaptateUtils knows); the web SDK hosts to point here. */
	public MediaHost(String kind, String... gatewayHosts) {
		this.kind = kind;
		this.gatewayHosts = gatewayHosts;
	}

	@Override
	protected void before() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere(gatewayHosts);
		DeviceLoopback.settings();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
		AppHost.bindMainService();
		tv = DeviceLoopback.standIn("LivingRoom", kind);
	}

	/**
	 * Logs out, and disconnects the new protocol's connector (one per process; connected, it stops
	 * listening for announces) before the device stops, so that the next test finds it listening.
	 */
	@Override
	protected void after() {
		UserInfo.getCurUser().setLogined(false);
		UserInfo.getCurUser().setName(UserInfo.NOLOGINUID);
		new TVOperation1().disConnecte();
		tv.stop();
		web.stop();
	}

	/** Logs the user in, as LoginActivity leaves it. */
	public static void logIn(String mobile) {
		UserInfo.getCurUser().setName(mobile);
		UserInfo.getCurUser().setLogined(true);
	}

	/** Searches the new protocol for the device and connects MainService's TVAdaptation to it. */
	public TVAdaptation connect() throws Exception {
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
	 * Runs the main looper, its clock 100 ms on each turn, until the condition holds (background
	 * tasks and servers answer meanwhile).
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
