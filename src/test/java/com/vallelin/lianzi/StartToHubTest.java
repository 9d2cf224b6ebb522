/*
 * Walks the app's first screens in order. GuideActivity's Start button yields a LoginActivity
 * intent, and that intent builds LoginActivity. Logging in with an account registered on the local
 * web server yields a MainActivity intent, and MainActivity must embed HomePageActivity under
 * "home". A second test seeds shared preferences with an earlier day's run and checks that
 * MainActivity resets the day's open count, then shows and later hides the pull door. setUp points
 * the app at the server and binds the main service before any screen is built.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program starts: GuideActivity, "start", LoginActivity, log in against the stand-in, MainActivity with HomePageActivity.
 * The day's first start of MainActivity counts from 1 again and shows the pull door, which then opens by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToHubTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		web.accounts.users.put("13800138000", "secret1");
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void guideStartLoginHub() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The button is found by its label, so a changed label makes find return null.
		find(guide.getWindow().getDecorView(), "Start").performClick();
		Intent toLogin = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.account_edit)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd_edit)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		Intent toMain = null;
		// The MainActivity intent is not there right after the click; this polls up to 250 × 20 ms
		// (about 5 s), idling the main looper each time.
		for (int i = 0; i < 250 && toMain == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			toMain = shadowOf(login).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(UserInfo.getCurUser().isLogined());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// MainActivity's LocalActivityManager must hold the home page under the id "home".
		assertTrue(main.getLocalActivityManager().getActivity("home") instanceof HomePageActivity);
	}

	@Test
	public void firstStartOfTheDayShowsThePullDoor() throws Exception {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0);
		// A stored last-run day that is not today, with a count of 3, makes this start the day's
		// first.
		sp.edit().putString("last_run_time", "2015-06-01").putInt("today_open_count", 3).commit();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, sp.getInt("today_open_count", 0));
		// The stored day must now equal today in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sp.getString("last_run_time", null));
		// pullDoorView is not set when setup returns, so this waits up to about 5 s for it.
		for (int i = 0; i < 250 && main.pullDoorView == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View door = main.findViewById(R.id.viewpoint_pull_door);
		assertEquals(View.VISIBLE, door.getVisibility());
		// Moves the looper clock 8 s, after which the door must be gone without any tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(View.GONE, door.getVisibility());
	}

	/**
	 * Searches depth first, in child order, for the first Button whose text equals the given
	 * string, and returns null when none matches; contentEquals compares the CharSequence without
	 * converting it.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
