/*
 * Signs in through LoginActivity against a WebStandIn holding one account, then follows the user
 * into MainActivity and logs out through the side menu. On MainActivity, the user-info page opens
 * the child's profile because the user is signed in. The login checks run in order: a short
 * number, an empty password and a wrong password each show a toast and start no activity. The
 * right password then signs in. Logging out clears the saved password and the current user, yet
 * the next login screen still fills in the number.
 */
package com.vallelin.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen refuses what its own checks catch and a wrong password, signs in with the
 * right one; the hub then treats the user as signed in, and logging out ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		web.accounts.users.put("13800138001", "secret1");
		// The main service is bound and embedded activities allowed before MainActivity is built
		// below.
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void logInAndOutOfTheHub() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText mobile = (EditText) login.findViewById(R.id.account_edit);
		EditText password = (EditText) login.findViewById(R.id.pwd_edit);
		View button = login.findViewById(R.id.login_btn);
		// A seven-digit number fails the screen's number check, which shows the mobile warning.
		mobile.setText("1380013");
		password.setText("secret1");
		button.performClick();
		assertTrue(Waits.toast(login, R.string.login_warn_mobile_info));
		mobile.setText("13800138001");
		password.setText("");
		button.performClick();
		assertTrue(Waits.toast(login, R.string.login_warn_password_info));
		password.setText("secret2");
		button.performClick();
		assertTrue(Waits.toast(login, R.string.login_failed));
		// None of the three refusals started an activity.
		assertNull(shadowOf(login).getNextStartedActivity());

		password.setText("secret1");
		button.performClick();
		Intent toMain = Waits.started(login);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		SharedPreferences auth = login.getSharedPreferences("QQAuth", 0);
		// A successful sign-in keeps the password in the QQAuth preferences, and logging out later
		// clears it.
		assertEquals("secret1", auth.getString("password", null));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// Runs the work MainActivity posted on start, then drops the activities it started, so the
		// next started activity is the one the click opens.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(com.vallelin.lianzi.R.id.bottom_user_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(com.vallelin.lianzi.R.id.user_info_fragment_baby_info).performClick();
		assertEquals("signed in: the child's profile opens", BabyInfoSettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The side menu's "log out" item.
		main.findViewById(com.vallelin.lianzi.R.id.scrollView_leftbar_loginout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Logging out removed the saved password and ended the current user's sign-in.
		assertNull(auth.getString("password", null));
		assertFalse(UserInfo.getCurUser().isLogined());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The mobile number survives logout and is filled in on the next login screen.
		assertEquals("13800138001", ((EditText) again.findViewById(R.id.account_edit)).getText().toString());
		assertTrue("no sign-in of its own", again.findViewById(R.id.login_btn).isEnabled());
	}
}
