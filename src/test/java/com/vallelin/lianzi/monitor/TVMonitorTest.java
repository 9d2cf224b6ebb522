package com.vallelin.lianzi.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.view.TelecontrollerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J20: the remote (TVMonitor, TelecontrollerView) drives the TV over the old protocol. */
@RunWith(RobolectricTestRunner.class)
public class TVMonitorTest {

	private DeviceStandIn tv;
	private WebStandIn web;
	private TVMonitor monitor;
	private long downTime;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		tv = DeviceLoopback.standIn("Bedroom", "tv");
		DeviceLoopback.connected(MaxDevice.DONGLE_DESERVICE);
		monitor = Robolectric.buildActivity(TVMonitor.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		tv.stop();
		web.stop();
	}

	@Test
	public void keysReachTheTv() throws Exception {
		TelecontrollerView pad = monitor.shuttleMonitor;
		touch(pad, MotionEvent.ACTION_DOWN, 200, 200);
		touch(pad, MotionEvent.ACTION_UP, 200, 200);
		swipe(pad, 60, 5);
		swipe(pad, -60, 5);
		swipe(pad, 5, -60);
		swipe(pad, 5, 60);
		ViewGroup slots = (ViewGroup) monitor.mL2.getParent();
		slots.getChildAt(0).performClick();
		slots.getChildAt(1).performClick();
		slots.getChildAt(2).performClick();
		monitor.findViewById(R.id.txt_power_mode).performClick();
		slots.getChildAt(2).performClick();
		// A circle on the pad turns the jog: out of the press point's 100 px ring and back, each way.
		circle(pad, 1);
		circle(pad, -1);
		List<String> keys = keys("SKY_KEY_SHUTTLE_RIGHT");
		// Each key goes out on a thread of its own, so their order may change on the way.
		List<String> first = new ArrayList<>(keys.subList(0, 9));
		Collections.sort(first);
		assertEquals("[SKY_KEY_BACK, SKY_KEY_CENTER, SKY_KEY_DOWN, SKY_KEY_HOME, SKY_KEY_LEFT, SKY_KEY_MENU, SKY_KEY_POWER,"
				+ " SKY_KEY_RIGHT, SKY_KEY_UP]", first.toString());
		assertTrue(keys.get(9), keys.get(9).startsWith("SKY_KEY_SHUTTLE_LEFT_SPEED_"));
		assertTrue(keys.get(keys.size() - 1), keys.get(keys.size() - 1).startsWith("SKY_KEY_SHUTTLE_RIGHT_SPEED_"));
	}

	/** Keys the TV got, up to the first that starts with last. */
	private List<String> keys(String last) throws InterruptedException {
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < 100 && (keys.isEmpty() || !keys.get(keys.size() - 1).startsWith(last)); i++) {
			Thread.sleep(30);
			keys.clear();
			for (DeviceStandIn.Command c : tv.commands()) {
				if (c.name.equals("SKY_COMMAND_INPUT_KEY_PRESS")) {
					keys.add(c.param);
				}
			}
		}
		return keys;
	}

	/** Clockwise on the screen (y grows downwards) for way 1, anticlockwise for -1. */
	private void circle(TelecontrollerView pad, int way) throws InterruptedException {
		float[][] points = {{200, 200}, {260, 200}, {320, 220}, {320, 280}, {260, 300}, {200, 240}, {170, 200}, {200, 150}};
		for (int i = 0; i < points.length; i++) {
			touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i][0], 200 + way * (points[i][1] - 200));
			Thread.sleep(50);
		}
		touch(pad, MotionEvent.ACTION_UP, 200, 200 - way * 50);
	}

	private void swipe(TelecontrollerView pad, int dx, int dy) {
		touch(pad, MotionEvent.ACTION_DOWN, 200, 200);
		touch(pad, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2);
		touch(pad, MotionEvent.ACTION_UP, 200 + dx, 200 + dy);
	}

	private void touch(TelecontrollerView pad, int action, float x, float y) {
		// The pad reads the gesture's speed from the events' times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		pad.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
