/*
 * Tests MainActivity's navigation under Robolectric, with device settings, WebStandIn, a bound
 * MainService and embedded activities set up before each test. One test clicks each side-menu and
 * user-dialog entry and matches the class it starts. It then connects a device to reach the dongle
 * setting, and finally logs out. The other test clears preferences to replay the first-run tip
 * dialogs in order, checks that a second hub shows none, and presses back twice. nextActivity
 * reads started intents past the home child, and idle lets work from other threads land on the
 * main looper.
 */
package com.vallelin.lianzi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vallelin.lianzi.collect.CollectActivity;
import com.vallelin.lianzi.history.HistoryActivity;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.settings.SettingsActivity;
import com.vallelin.lianzi.settings.dongle.DongleSetting;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's side menu and user dialog open their screens; the first-run tips show once; back twice quits. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
		// The signed-in user is the app's static state: another test may have left one signed in.
		UserInfo.getCurUser().setLogined(false);
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void sideMenuAndUserDialogOpenTheirScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Each row pairs a clickable view id with the activity class its click must start; rows
		// are checked in order, each against the next intent that is not the home page.
		Object[][] entries = {
				{R.id.scrollView_leftbar_set, SettingsActivity.class},
				{R.id.scrollView_leftbar_CopyDongle, CopyDongleConfigActivity.class},
				{R.id.scrollView_leftbar_EyesProtected_text, EyesProtectedActivity.class},
				{R.id.scrollView_leftbar_collect, CollectActivity.class},
				{R.id.scrollView_leftbar_history_text, HistoryActivity.class},
				{R.id.scrollView_leftbar_aboutUs, AboutUsActivity.class},
				{R.id.scrollView_leftbar_about, AboutDongleActivity.class},
				{R.id.user_info_fragment_baby_info, LoginActivity.class},
				{R.id.user_info_fragment_eye_care, EyesProtectedActivity.class},
				{R.id.user_info_fragment_collect, CollectActivity.class},
				{R.id.user_info_fragment_baby_foot_print, HistoryActivity.class},
				{R.id.user_info_fragment_baby_grow_trail, BabyGrowActivity.class},
		};
		// The user panel is opened first so that the user_info_fragment views in the rows exist;
		// with no user signed in, the baby-info entry leads to LoginActivity.
		main.findViewById(R.id.bottom_user_info).performClick();
		idle();
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			Intent started = nextActivity(main);
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
		}
		// A device of kind skycast named Dongle is started; the search waits up to 3000 ms and the
		// connection must report CONNECT_CONNECTED within 3000 ms.
		DeviceStandIn dongle = DeviceLoopback.standIn("Dongle", "skycast");
		TVAdaptation tv = main.getTVAdaptation();
		try {
			assertEquals(TVAdaptation.CONNECT_CONNECTED, tv.connecte(tv.searchDongle(3000), 3000));
			idle();
			// With a device connected, this entry must open DongleSetting.
			main.findViewById(R.id.scrollView_leftbar_CopyDongle_text).performClick();
			assertEquals(DongleSetting.class.getName(), nextActivity(main).getComponent().getClassName());
		} finally {
			// The device is disconnected and stopped even when an assertion fails, so later tests
			// don't find it still connected.
			tv.disConnect();
			dongle.stop();
		}
		main.findViewById(R.id.scrollView_leftbar_loginout).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity(main).getComponent().getClassName());
		// Logging out also finishes the hub.
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstRunTipsShowOnceAndBackTwiceQuits() throws Exception {
		PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).clear(); // a first install: no tip seen yet
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Nine seconds of looper time covers the splash door and the delay before the first tip;
		// each later tip appears only after the previous one is dismissed and more time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the splash door, then the child-profile tip
		Dialog babyTip = ShadowDialog.getLatestDialog();
		assertTrue(babyTip.isShowing());
		babyTip.dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Dialog shakeTip = ShadowDialog.getLatestDialog();
		// Comparing identity with the previous dialog shows that a new dialog is showing, not the
		// old one left as the latest.
		assertTrue(shakeTip != babyTip && shakeTip.isShowing());
		shakeTip.dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Dialog configure = ShadowDialog.getLatestDialog();
		assertTrue(configure != shakeTip && configure.isShowing());
		assertEquals(View.VISIBLE, configure.findViewById(R.id.btn_ok).getVisibility());
		configure.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CopyDongleConfigActivity.class.getName(), nextActivity(first).getComponent().getClassName());
		// This count is the baseline: a second hub on the same preferences must show no new
		// dialog, because the tips are now recorded as seen.
		int shown = ShadowDialog.getShownDialogs().size();

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		again.findViewById(R.id.show_page_btn).performClick(); // the splash door opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The first back press must leave the hub open; the second one right after it finishes the
		// hub.
		again.onBackPressed();
		assertEquals(false, again.isFinishing());
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}

	private static Intent nextActivity(MainActivity main) {
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
			if (!intent.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
				return intent;
			}
		}
		return null;
	}

	private static void idle() throws InterruptedException {
		// Ten rounds of a 20 ms real sleep followed by draining the looper, so that results posted
		// from other threads get run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
