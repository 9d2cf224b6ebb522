/*
 * Runs registration end to end, from the login screen's register link through the captcha picture,
 * the SMS code and the register button, to an automatic sign-in. The local web server keeps issued
 * captcha sessions and SMS codes in maps the test reads. Waits runs the main looper until each
 * background reply shows.
 */
package com.vallelin.login;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the login screen, register with the number, the password twice and the SMS code (the
 * picture captcha arrives with its PHP session first); the new user then signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void registerThenSignIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.swith_register).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivity();
		// The static session is cleared first, so the wait below can pass only on a session
		// fetched by this screen and not on one left from an earlier test.
		RegisterActivity.PHPSESSID = null;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		ImageView picture = (ImageView) register.findViewById(R.id.verifycode_img);
		// Passes once the picture is a decoded bitmap 72 pixels wide and the server knows the
		// session the screen stored.
		assertTrue("the picture captcha and its session", Waits.until(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 72
				&& RegisterActivity.PHPSESSID != null && web.accounts.sessionCodes.containsKey(RegisterActivity.PHPSESSID)));

		register.mobile_edit.setText("13900139000");
		register.password_edit.setText("secret9");
		register.password_re_edit.setText("secret9");
		register.verifycode_et.requestFocus();
		assertEquals(View.VISIBLE, register.btn_get_sms.getVisibility());
		register.btn_get_sms.performClick();
		assertTrue(Waits.toast(register, R.string.Text_sms_send_ok));
		// Types the code the server issued for this number.
		register.verifycode_et.setText(web.accounts.smsCodes.get("13900139000"));
		// Sets the static lastClickTime to 0, so the time left by the SMS button click has no
		// bearing on the register click.
		ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
		register.register_bg_rl.performClick();
		assertTrue(Waits.toast(register, R.string.Text_registered_user_login_soon));
		assertEquals("secret9", web.accounts.users.get("13900139000"));

		// A new login screen is expected to sign the registered number in without input and open
		// MainActivity.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Waits.started(again).getComponent().getClassName());
		assertTrue(UserInfo.getCurUser().isLogined());
		assertEquals("13900139000", UserInfo.getCurUser().getName());
	}
}
