package com.vallelin.lianzi;

import android.app.AlertDialog;
import android.content.Context;

import com.vallelin.lianzi.adaptation.TVAdaptation;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Near the end of a pushed episode the next one is pushed; after the viewing limit the TV pauses and the tip shows. */
@RunWith(RobolectricTestRunner.class)
public class ContinuePlayTest {
	@Rule
	public MediaHost host = new MediaHost("tv");
	private TVAdaptation adaptation;
	private ContinuePlayServices service;

	@Before
	public void setUp() throws Exception {
		host.tv.setMediaLength(10);
		adaptation = host.connect();
	}

	@After
	public void tearDown() {
		ContinuePlayServices.bSelfPush = false;
		service.onDestroy();
	}

	/** Pushes a web video as the player does, with ContinuePlayServices running. */
	private String push(String vid, int episode) {
		service = Robolectric.buildService(ContinuePlayServices.class).create().get();
		String page = "http://" + host.web.host() + "/video/" + vid + "/" + episode + ".html";
		ContinuePlayServices.bSelfPush = true;
		adaptation.skyPushMedia("1", VideoPlayerActivity.LIVE_TYPE, "test", page, "historyUser");
		return page;
	}

	@Test
	public void pushesTheNextEpisodeNearTheEnd() throws Exception {
		String first = push("2001", 2);
		// Waits until the service has read the video's details (three episodes) and the TV's
		// position has moved. Episode 2 of 3 was pushed, so episode 3 is the next one.
		MediaHost.until(() -> service.mVideoDetailInfo.totalepisode == 3 && host.tv.position() >= 1);
		assertEquals(first, host.tv.mediaUrl());

		adaptation.setDongleSeek(8000, true);
		MediaHost.until(() -> !first.equals(host.tv.mediaUrl()));
		assertEquals("http://" + host.web.host() + "/video/2001/3.html", host.tv.mediaUrl());
	}

	@Test
	public void afterTheViewingLimitPausesTheTvAndShowsTheTip() throws Exception {
		// A config_time of 1500 is stored before the push, so the limit passes while this test
		// runs; the tip is then formatted with "0".
		RuntimeEnvironment.getApplication().getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putLong("config_time", 1500).commit();
		host.tv.setMediaLength(600);
		push("2002", 0);
		MediaHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(host.tv.playing());
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tip.isShowing());
		// The dialog's message must equal tip_continue_play filled with "0".
		assertEquals(service.getString(R.string.tip_continue_play, "0"), shadowOf(tip).getMessage().toString());
	}
}
