package com.vallelin.lianzi.monitor;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obbetia.deservice.temp.SkyData;
import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.view.TelecontrollerView;
import com.vallelin.lianzi.view.VerticalSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote (TVMonitor, TelecontrollerView) drives the TV over either protocol. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TVMonitorTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "MaxDevice type {0}")
	public static Collection<Object[]> types() {
		return Arrays.asList(new Object[][] {{MaxDevice.DONGLE_DESERVICE}, {MaxDevice.DESERVICE1}});
	}

	private final int type;

	public TVMonitorTest(int type) {
		this.type = type;
	}

	@Rule
	public final TestRule services = AppHost.services();

	private DeviceStandIn tv;
	private WebStandIn web;
	private TVMonitor monitor;
	private long downTime;
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		tv = DeviceLoopback.standIn("Bedroom", "tv");
		DeviceLoopback.connected(type);
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		monitor = Robolectric.buildActivity(TVMonitor.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(tv);
		web.stop();
	}

	@Test
	public void keysReachTheTv() throws Exception {
		TelecontrollerView pad = monitor.shuttleMonitor;
		// A tap; the finger rests on the press point, where the pad's circle check (a thread that
		// starts at a swipe's first move) then reads the last point, not the pad's corner.
		touch(pad, MotionEvent.ACTION_DOWN, 200, 200);
		touch(pad, MotionEvent.ACTION_MOVE, 200, 200);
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
		monitor.findViewById(R.id.volume_control).performClick();
		for (int i = 0; i < 100 && !tv.muted(); i++) {
			Thread.sleep(30);
		}
		assertTrue(tv.muted());
		// The nine keys have reached the TV before the jog turns.
		for (int i = 0; i < 100 && keyCount() < 9; i++) {
			Thread.sleep(30);
		}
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

	@Test
	public void aHeldPressThatJittersSendsCenterOnce() throws Exception {
		TelecontrollerView pad = monitor.shuttleMonitor;
		// The pad times the press on the wall clock; the moves stay within the touch slop.
		touch(pad, MotionEvent.ACTION_DOWN, 200, 200);
		Thread.sleep(650);
		touch(pad, MotionEvent.ACTION_MOVE, 201, 200);
		touch(pad, MotionEvent.ACTION_MOVE, 201, 202);
		touch(pad, MotionEvent.ACTION_MOVE, 200, 201);
		touch(pad, MotionEvent.ACTION_UP, 200, 201);
		for (int i = 0; i < 100 && keyCount() < 1; i++) {
			Thread.sleep(30);
		}
		Thread.sleep(300);
		assertEquals("[SKY_KEY_CENTER]", keys("SKY_KEY_CENTER").toString());
	}

	@Test
	public void padAirMouseAndGravityReachTheTv() throws Exception {
		TelecontrollerView pad = monitor.shuttleMonitor;
		ViewGroup slots = (ViewGroup) monitor.mL2.getParent();
		monitor.findViewById(R.id.txt_power_mode).performClick();
		slots.getChildAt(0).performClick();
		// The pad maps its area on a 1920x1080 screen and sends each move's step, a short touch clicks.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		touch(pad, MotionEvent.ACTION_MOVE, 130, 110);
		touch(pad, MotionEvent.ACTION_UP, 130, 110);
		DeviceStandIn.Command move = tv.waitFor("SKY_COMMAND_INPUT_MOVE", 0, 3000);
		// (it takes its size at its first layout)
		int width = ReflectionHelpers.getField(pad, "showWidth");
		int height = ReflectionHelpers.getField(pad, "showHeight");
		assertEquals(30f * 1920 / width, number(move, "x"), 0.01);
		assertEquals(10f * 1080 / height, number(move, "y"), 0.01);
		assertEquals("SKY_KEY_MOUSE_OK", tv.waitFor("SKY_COMMAND_INPUT_MOUSE_CLICK", 0, 3000).param);

		// Held still, the finger turns the gyroscope into the pointer.
		int from = tv.commands().size();
		touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
		for (int i = 0; i < 100 && !monitor.isMouseSensor; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Sensor gyroscope = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0.5f, 0, 1}).build());
		move = tv.waitFor("SKY_COMMAND_INPUT_MOVE", from, 3000);
		assertEquals(-1f / 5 * 28, number(move, "x"), 0.01);
		assertEquals(-0.5f / 5 * 14, number(move, "y"), 0.01);
		touch(pad, MotionEvent.ACTION_UP, 100, 100);
		assertFalse(shadowOf(sensors).hasListener(monitor.mouseSensor));

		// Gravity mode sends the tilt, its axes turned to the way the phone is held.
		slots.getChildAt(1).performClick();
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9, 1, 2}).build());
		DeviceStandIn.Command sensor = tv.waitFor("SKY_COMMAND_SENSOR_CHANGED", 0, 3000);
		if (sensor.stack.equals("old")) {
			assertEquals("[-1.0, 9.0, 2.0]", new SkyData(sensor.param).getStringList("values").toString());
		} else {
			assertEquals(-1f, number(sensor, "x"), 0);
			assertEquals(9f, number(sensor, "y"), 0);
			assertEquals(2f, number(sensor, "z"), 0);
		}
		assertEquals(Sensor.TYPE_ACCELEROMETER, (int) number(sensor, "sensorType"));
	}

	@Test
	public void seekBarFollowsAndSeeksTheTv() throws Exception {
		tv.setMediaLength(600);
		TVAdaptation.getInstance().skyPushMedia("1", 2, "Film", "http://video.example/1.mp4", "user");
		SeekBar bar = monitor.findViewById(R.id.monitor_play_seek);
		if (type == MaxDevice.DONGLE_DESERVICE) {
			// The old protocol's TV tells its position each second, in ms; the bar follows it.
			DeviceLoopback.idleUntil(() -> bar.getMax() == 600000 && bar.getProgress() >= 1000, 5000);
		} else {
			bar.setMax(600000);
		}
		bar.setProgress(400000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(type == MaxDevice.DONGLE_DESERVICE ? "old" : "new", tv.waitFor("SKY_COMMAND_PLAYER_SEEK", 0, 3000).stack);
		assertTrue(tv.position() >= 400);
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void voiceBarShowsTheVolumeAndSendsItOnRelease() throws Exception {
		monitor.findViewById(R.id.monitor_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VerticalSeekBar bar = monitor.findViewById(R.id.voice_seek);
		TextView shown = monitor.findViewById(R.id.volume_pan);
		// A drag up the bar from its foot: the overlay shows each volume it passes.
		int height = bar.getHeight();
		long down = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, height, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, height / 2, 0));
		assertEquals(String.valueOf(bar.getProgress()), digits(shown));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, height / 4, 0));
		int volume = bar.getProgress();
		assertEquals(String.valueOf(volume), digits(shown));
		// The release sends it to the TV.
		for (int i = 0; i < 100 && tv.volume() != volume; i++) {
			Thread.sleep(30);
		}
		assertEquals(volume, tv.volume());
		// The bar's whole length is drawn, however tall it is laid out (here over 360 px).
		final int[] drawnTo = new int[1];
		bar.draw(new Canvas() {
			@Override
			public boolean clipRect(int left, int top, int right, int bottom) {
				drawnTo[0] = right;
				return super.clipRect(left, top, right, bottom);
			}
		});
		assertEquals(height, drawnTo[0]);
	}

	/** What a view shows, each digit image (CommonUtil.getNumString) read as its digit. */
	private static String digits(TextView view) {
		List<Integer> images = Arrays.asList(R.drawable.l0, R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.l4,
				R.drawable.l5, R.drawable.l6, R.drawable.l7, R.drawable.l8, R.drawable.l9);
		CharSequence text = view.getText();
		char[] shown = text.toString().toCharArray();
		if (text instanceof Spanned) {
			for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
				int id = ReflectionHelpers.getField(span, "mResourceId");
				shown[((Spanned) text).getSpanStart(span)] = (char) ('0' + images.indexOf(id));
			}
		}
		return new String(shown);
	}

	/** A number of a command's parameter: SkyData on the old protocol, JSON on the new one. */
	private static float number(DeviceStandIn.Command c, String key) throws Exception {
		return c.stack.equals("old") ? new SkyData(c.param).getFloat(key) : (float) new JSONObject(c.param).getDouble(key);
	}

	@Test
	public void voiceCommandReachesTheTvAsText() throws Exception {
		System.setProperty("lianzi.speech.heard", "Cartoon channel");
		// The dialog's sounds (half a second each).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		try {
			monitor.findViewById(R.id.child_mode).performClick();
			Object dialogView = ReflectionHelpers.getField(monitor.voiceDialog, "voiceDialogView");
			DeviceStandIn.Command voice = null;
			for (int i = 0; i < 200 && voice == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				voice = tv.waitFor("SKY_COMMAND_VOICE_TEXT", 0, 20);
			}
			assertEquals("Cartoon channel", voice.param);
			// Once the last sound has played, the dialog's three players are released.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			for (String sound : new String[] {"mMediaStart", "mMediaFail", "mMediaDone"}) {
				MediaPlayer player = ReflectionHelpers.getField(dialogView, sound);
				assertEquals(sound, ShadowMediaPlayer.State.END, shadowOf(player).getState());
			}
		} finally {
			System.clearProperty("lianzi.speech.heard");
		}
	}

	private int keyCount() {
		int count = 0;
		for (DeviceStandIn.Command c : tv.commands()) {
			count += c.name.equals("SKY_COMMAND_INPUT_KEY_PRESS") ? 1 : 0;
		}
		return count;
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

	/**
	 * Clockwise on the screen (y grows downwards) for way 1, anticlockwise for -1. The pad's circle
	 * check (its own thread) is let see the finger out of the ring (point 2) and back in (point 5);
	 * the moves from then on turn the jog, a step per 150 ms at most.
	 */
	private void circle(TelecontrollerView pad, int way) throws InterruptedException {
		float[][] points = {{200, 200}, {260, 200}, {320, 220}, {320, 280}, {260, 300}, {200, 240}, {170, 200}, {200, 150}};
		for (int i = 0; i < points.length; i++) {
			touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i][0], 200 + way * (points[i][1] - 200));
			String seen = i == 2 ? "isMoveOut" : i == 5 ? "isShuttleMode" : null;
			for (int j = 0; j < 150 && seen != null && !(Boolean) ReflectionHelpers.getField(pad, seen); j++) {
				Thread.sleep(20);
			}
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
