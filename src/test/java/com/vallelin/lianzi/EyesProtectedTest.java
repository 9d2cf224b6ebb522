package com.vallelin.lianzi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The age group and time limit are kept (also when the screen opens again, until a swipe of
 * the row picks another); ContinuePlayServices pauses the TV when the limit passes.
 */
@RunWith(RobolectricTestRunner.class)
public class EyesProtectedTest {

	@Rule
	public final TestRule services = AppHost.services();

	@Test
	public void limitIsKeptAndTheTvPausedWhenItPasses() throws Exception {
		EyesProtectedActivity eyes = Robolectric.buildActivity(EyesProtectedActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		eyes.findViewById(R.id.age_two).performClick();
		SharedPreferences sp = eyes.getSharedPreferences("SP", 0);
		// age_two stores index 1 and a limit of 20 minutes, which is 1,200,000 ms.
		assertEquals(1, sp.getInt("CHOOSE_AGE_KEY", 0));
		assertEquals(20 * 60 * 1000L, sp.getLong("config_time", 0));
		EyesProtectedActivity again = Robolectric.buildActivity(EyesProtectedActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("kept when the screen opens again", 20 * 60 * 1000L, sp.getLong("config_time", 0));
		View row = again.findViewById(R.id.listview);
		// Swipes from the middle of the row to the left by two item widths; the item that lands in
		// the middle sets a 30-minute limit.
		int x = row.getWidth() / 2, items = 2 * ((ViewGroup) row).getChildAt(0).getWidth();
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - items, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the item swiped to the middle", 30 * 60 * 1000L, sp.getLong("config_time", 0));

		sp.edit().putLong("config_time", 300).commit(); // a limit that passes within the test
		DeviceStandIn dongle = DeviceLoopback.standIn("Dongle", "skycast");
		WebStandIn web = WebStandIn.start();
		web.pointSettingsHere();
		MainService main = AppHost.bindMainService();
		TVAdaptation tv = ((MainServiceBinder) main.onBind(new Intent(eyes, MainService.class))).getTVOperation();
		try {
			assertEquals(TVAdaptation.CONNECT_CONNECTED, tv.connecte(tv.searchDongle(3000), 3000));
			Robolectric.buildService(ContinuePlayServices.class).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			tv.skyPushMedia("1", 4, "", "http://video.example/1001.mp4", "user");
			// Polls up to 250 × 20 ms, about 5 s, until playback stops and an alert dialog exists,
			// idling the main looper each round.
			for (int i = 0; i < 250 && (dongle.playing() || ShadowAlertDialog.getLatestAlertDialog() == null); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(dongle.playing());
			assertEquals("http://video.example/1001.mp4", dongle.mediaUrl());
			AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(tip.isShowing());
			assertEquals(eyes.getString(R.string.tip_continue_play, "0"), shadowOf(tip).getMessage().toString());
		} finally {
			tv.disConnect();
			dongle.stop();
			web.stop();
		}
	}
}
