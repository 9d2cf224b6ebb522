/*
 * Drives DongleMonitor against a DeviceStandIn dongle on loopback, with WebStandIn answering the
 * portal's episode-list request. Each test connects, pushes an episode and waits until the dongle
 * plays it before building the activity, so the monitor starts on live status. The first test
 * works each control in turn and waits both for the dongle's state and for the monitor's own
 * fields. The second checks that a media change in the middle of a seek drag ends the seek without
 * committing it. The dongle and the web server are started before each test and stopped after it,
 * in reverse order.
 */
package com.vallelin.lianzi.monitor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DongleMonitor drives what the dongle plays and shows what the dongle reports. */
@RunWith(RobolectricTestRunner.class)
public class DongleMonitorTest {

	@Rule
	public final TestRule services = AppHost.services();

	/**
	 * Episode addresses are this prefix plus the episode number, 1 to 3, which lets the route
	 * parse the number back out.
	 */
	private static final String SERIES = "http://video.example/series/";

	private WebStandIn web;
	private DeviceStandIn dongle;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		// The portal's episode list of a page address: three episodes of one series.
		web.route("POST", "/__aipeiban/v2/vcategory/getlistnew", request -> {
			JSONArray list = new JSONArray();
			for (int i = 1; i <= 3; i++) {
				JSONObject item = new JSONObject();
				item.put("order", i);
				item.put("span", "10:00");
				item.put("url", SERIES + i);
				item.put("vid", "v" + i);
				item.put("needbar", 0);
				list.add(item);
			}
			JSONObject reply = new JSONObject();
			reply.put("category", "cartoon");
			// The current index is zero-based: the requested address SERIES + 2 yields 2 - 1 = 1,
			// which is the second entry of the list.
			reply.put("cur_order", Integer.parseInt(request.param("url").substring(SERIES.length())) - 1);
			reply.put("cur_span", "10:00");
			reply.put("list", list);
			return WebStandIn.Reply.json(reply);
		});
		dongle = DeviceLoopback.standIn("Box", "skycast");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(dongle);
		web.stop();
	}

	@Test
	public void controlsReachTheDongleAndTheStatusFollowsIt() throws Exception {
		TVAdaptation adaptation = DeviceLoopback.connected(MaxDevice.DESERVICE1);
		adaptation.skyPushMedia("1", TVAdaptation.MEDIA_ONLINE, "Episode 2", SERIES + 2, "user");
		// Waits up to 100 × 20 ms for playback, so the activity is built on media that is already
		// playing.
		for (int i = 0; i < 100 && !dongle.playing(); i++) Thread.sleep(20);
		final DongleMonitor monitor = Robolectric.buildActivity(DongleMonitor.class).setup().get();
		final SeekBar seek = monitor.findViewById(R.id.control_seek);
		// The bar counts milliseconds: 600000 is ten minutes. The next button appears once the
		// monitor knows of further episodes.
		idleUntil(() -> seek.getMax() == 600000 && monitor.findViewById(R.id.control_next).getVisibility() == View.VISIBLE, 5000);
		assertEquals(View.VISIBLE, monitor.findViewById(R.id.play_pan).getVisibility());

		monitor.findViewById(R.id.pause).performClick();
		idleUntil(() -> monitor.isPausing && !dongle.playing(), 5000);

		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		seek.setProgress(240000);
		drag.onStopTrackingTouch(seek);
		// The dongle reports seconds, so progress 240000 on the bar means position 240 on the
		// dongle; both sides must agree before the test goes on.
		idleUntil(() -> dongle.position() == 240 && seek.getProgress() == 240000, 5000);

		// Dragging up on the pad raises the volume, a step per 4 px.
		View pad = monitor.findViewById(R.id.monitor_pan);
		// Moves of -40 and then -80 end the finger 80 px above where it went down, which is 20
		// steps at one step per 4 px.
		drag(pad, 0, -40, -80);
		idleUntil(() -> dongle.volume() == 50 && monitor.currentVolume == 50, 5000);
		monitor.findViewById(R.id.control_mute).performClick();
		idleUntil(() -> dongle.volume() == 0 && monitor.isMute, 5000);
		// The second mute tap must restore the volume from before the mute, 50, not leave it at 0.
		monitor.findViewById(R.id.control_mute).performClick();
		idleUntil(() -> dongle.volume() == 50 && !monitor.isMute, 5000);

		monitor.findViewById(R.id.chao).performClick();
		// Two definition taps in a row: only the last one, biao, must end up on the dongle, as
		// SOURCE_SD.
		monitor.findViewById(R.id.biao).performClick();
		idleUntil(() -> "SOURCE_SD".equals(dongle.definition()), 5000);

		// The episode list comes from the web after the dongle names its resource.
		idleUntil(() -> !monitor.data.list.isEmpty() && monitor.data.cur_order >= 0, 5000);
		monitor.findViewById(R.id.control_next).performClick();
		// With cur_order at 1, next asks for episode 3 and previous then returns to episode 2.
		idleUntil(() -> (SERIES + 3).equals(dongle.mediaUrl()), 5000);
		monitor.findViewById(R.id.control_pre).performClick();
		idleUntil(() -> (SERIES + 2).equals(dongle.mediaUrl()), 5000);

		monitor.findViewById(R.id.exit).performClick();
		// Exit must stop the dongle's media (kind -1) and also finish the activity.
		idleUntil(() -> dongle.kind() == -1, 5000);
		assertTrue(monitor.isFinishing());
	}

	@Test
	public void aMediaTypeChangeMidDragEndsTheSeek() throws Exception {
		TVAdaptation adaptation = DeviceLoopback.connected(MaxDevice.DESERVICE1);
		adaptation.skyPushMedia("1", TVAdaptation.MEDIA_ONLINE, "Episode 2", SERIES + 2, "user");
		for (int i = 0; i < 100 && !dongle.playing(); i++) Thread.sleep(20);
		final DongleMonitor monitor = Robolectric.buildActivity(DongleMonitor.class).setup().get();
		// The test waits for the movie type and the full ten-minute bar, so the drag below starts
		// from the movie's state.
		idleUntil(() -> monitor.type == DongleMonitor.MOVIE_TYPE && monitor.controlseek.getMax() == 600000, 5000);

		// A drag to the right starts the preview seeks.
		View pad = monitor.findViewById(R.id.monitor_pan);
		long down = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// A 40 px move to the right on the pad must be enough to start preview seeking.
		pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 140, 300, 0));
		assertTrue(monitor.isSeekSetting);

		// Music replaces the movie while the finger is down: the seek ends, and its sender.
		adaptation.skyPushMedia("1", TVAdaptation.MEDIA_MUSIC, "Song", "http://music.example/1.mp3", "user");
		idleUntil(() -> monitor.type == DongleMonitor.MUSIC_TYPE && monitor.seekThread == null, 5000);
		// Marks how many commands came before the media change, so only later commands are
		// checked.
		int from = dongle.commands().size();

		// The finger goes on and lifts: no crash, and no seek is committed. The commands go out
		// in order, so the mute tap after it reaches the dongle after anything the release sent.
		pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 180, 300, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 180, 300, 0));
		monitor.findViewById(R.id.control_mute).performClick();
		// The volume command from the mute tap marks the end: anything the release sent has
		// already arrived before it.
		assertNotNull(dongle.waitFor("SKY_COMMAND_SET_VOLUME", from, 3000));
		for (DeviceStandIn.Command c : dongle.commands().subList(from, dongle.commands().size())) {
			// A seek with isExecute true would be a committed seek; none may appear after the
			// media change.
			assertFalse(c.toString(), c.name.equals("SKY_COMMAND_PLAYER_SEEK") && JSONObject.parseObject(c.param).getBooleanValue("isExecute"));
		}
	}

	/**
	 * All events share one down time. The finger goes down at (100, 300), moves by each offset in
	 * dy in turn, and lifts at the last offset; dy must not be empty.
	 */
	private void drag(View view, int... dy) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y : dy) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 300 + y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 300 + dy[dy.length - 1], 0));
	}
}
