package com.vallelin.lianzi.EPG;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice1.api.Device;
import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.rules.ExternalResource;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the favourites, history and live TV tests (a rule): the web stand-in with the app pointed at
 * it, the app's MainService, a TV to push to on demand, and waiting on the app's threads.
 */
public final class PushHost extends ExternalResource {

	public WebStandIn web;
	public MainService service;
	public DeviceStandIn tv;

	@Override
	protected void before() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		service = AppHost.bindMainService();
	}

	/** Destroys the service and waits for its TV link to close (AppHost.release), then stops the stand-ins. */
	@Override
	protected void after() {
		AppHost.release();
		if (tv != null) {
			tv.stop();
		}
		web.stop();
	}

	/** Starts a TV stand-in and connects the app's TVAdaptation to it, as the connect screen does. */
	public DeviceStandIn connectTv() throws Exception {
		TVAdaptation adaptation = TVAdaptation.getInstance();
		tv = DeviceLoopback.standIn("LivingRoom", "tv");
		final BlockingQueue<Device> found = new LinkedBlockingQueue<Device>();
		adaptation.searchDevice(new OnSearchListener() {
			public void DeviceSearched(com.obbetia.deservice.api.Device device) { }
			public void end() { }
		}, new com.obbetia.deservice1.api.OnSearchListener() {
			public void DeviceSearched(Device device) { found.add(device); }
			public void end() { }
		}, 1000);
		Device device = found.poll(5, TimeUnit.SECONDS);
		assertEquals(TVAdaptation.CONNECT_CONNECTED, adaptation.connecte(new MaxDevice(device), 3000));
		return tv;
	}

	/** Runs the main looper until the condition holds (at most 5 s). */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, condition.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger tap on a list row. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
