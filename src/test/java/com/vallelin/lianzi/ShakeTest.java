/*
 * Checks which video ShakeActivity picks after a simulated shake. A saved history entry is pushed
 * to a connected TV. A history entry the server doesn't know brings the shake tip back and starts
 * nothing. With no history, the pick is any catalogue video, or a favourite once a user is logged
 * in. The MediaHost rule supplies the web server and the TV, and setUp registers a
 * linear-acceleration sensor before any ShakeActivity is built.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.provider.HistoryUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shake picks a video from history, else the user's favourites, else any, and plays or pushes it. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
	@Rule
	public MediaHost host = new MediaHost("tv");
	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		sensors = VideoPlayerTest.shakeableSensors();
	}

	/**
	 * Shakes, then waits for the next started activity, which must be VideoPlayerActivity; the
	 * one-element array lets the lambda store the intent, since a lambda can't assign a local
	 * variable.
	 */
	private static Intent shakeAndWait(final ShakeActivity screen, SensorManager sensors) throws Exception {
		VideoPlayerTest.shake(sensors);
		final Intent[] started = new Intent[1];
		MediaHost.until(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(VideoPlayerActivity.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void aShakePushesAVideoFromHistory() throws Exception {
		HistoryData watched = new HistoryData();
		watched.setVid("2002");
		watched.setUrl("http://" + host.web.host() + "/video/2002/0.html");
		watched.setTitle("The Red Kite");
		watched.setLogoUrl("http://" + host.web.host() + "/__aipeiban/uploads/products/poster/2002.png");
		HistoryUtil.saveHistory(RuntimeEnvironment.getApplication(), watched);
		// The TV is connected after the history is saved and before the screen is built; the test
		// then expects playmode 0 on the intent and the watched URL on the TV.
		host.connect();

		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		Intent controller = shakeAndWait(screen, sensors);
		assertEquals(0, controller.getIntExtra("playmode", -1));
		MediaHost.until(() -> watched.getUrl().equals(host.tv.mediaUrl()));
		// One shake must give a day count of 1.
		assertEquals(1, screen.getTodayShakeCount());
	}

	@Test
	public void aWatchedVideoTheServerNoLongerHasBringsTheShakeTipBack() throws Exception {
		HistoryData watched = new HistoryData();
		watched.setVid("9999");
		watched.setUrl("http://" + host.web.host() + "/video/9999/0.html");
		watched.setTitle("Gone");
		watched.setLogoUrl("http://" + host.web.host() + "/__aipeiban/uploads/products/poster/9999.png");
		HistoryUtil.saveHistory(RuntimeEnvironment.getApplication(), watched);

		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		View tip = screen.findViewById(R.id.shake_tip_iv);
		VideoPlayerTest.shake(sensors);
		// Right after the shake the tip is hidden; it must become visible again, and no activity
		// may have started.
		assertEquals(View.GONE, tip.getVisibility());
		MediaHost.until(() -> tip.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withoutHistoryAShakePlaysAFavouriteOrAnyVideo() throws Exception {
		ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		Intent play = shakeAndWait(screen, sensors);
		assertTrue(host.web.media.catalogue.containsKey(play.getStringExtra("vid")));

		MediaHost.logIn("13800138000");
		JSONObject songs = new JSONObject();
		songs.put("vid", "2003");
		songs.put("episode", 0);
		// Wrapped in an ArrayList so the stored list can be changed, since
		// Collections.singletonList cannot be.
		host.web.media.favourites.put("13800138000", new ArrayList<>(Collections.singletonList(songs)));
		// Moves the main looper's clock 2 s between the two shakes, after the login and the
		// favourite are in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		play = shakeAndWait(screen, sensors);
		assertEquals("2003", play.getStringExtra("vid"));
	}
}
