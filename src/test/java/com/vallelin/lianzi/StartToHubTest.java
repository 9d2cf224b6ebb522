package com.vallelin.lianzi;

import android.content.Intent;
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

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program starts: GuideActivity, "start", LoginActivity, log in against the stand-in, MainActivity with HomePageActivity. */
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
		find(guide.getWindow().getDecorView(), "Start").performClick();
		Intent toLogin = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.account_edit)).setText("13800138000");
		((EditText) login.findViewById(R.id.pwd_edit)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		Intent toMain = null;
		for (int i = 0; i < 250 && toMain == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			toMain = shadowOf(login).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(UserInfo.getCurUser().isLogined());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getLocalActivityManager().getActivity("home") instanceof HomePageActivity);
	}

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
