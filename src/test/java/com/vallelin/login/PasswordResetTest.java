/*
 * Drives the password-reset screens end to end under Robolectric against a local web server that
 * keeps accounts and SMS codes in maps the test seeds and reads. After each click, Waits runs the
 * main looper until the expected toast or next started activity appears, and the next screen is
 * built from that intent.
 */
package com.vallelin.login;

import android.content.Intent;

import com.vallelin.lianzi.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password from the login screen: an unknown number is sent to register; a known
 * one gets an SMS code, which is checked (a wrong one refused) before the new password is set;
 * the new password then signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		// Seeds the one known account with an old password, so only 13700137000 counts as
		// registered.
		web.accounts.users.put("13700137000", "old1234");
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void resetThenSignIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_pwd).performClick();
		InputMobileActivity mobile = Robolectric.buildActivity(InputMobileActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		// A number absent from the seeded accounts must be turned toward registration, with a
		// please-register toast and a started RegisterActivity.
		mobile.mobile_edit.setText("13700137999");
		mobile.input_mobile_next.performClick();
		assertTrue(Waits.toast(mobile, R.string.please_register));
		assertEquals(RegisterActivity.class.getName(), Waits.started(mobile).getComponent().getClassName());

		mobile.mobile_edit.setText("13700137000");
		mobile.input_mobile_next.performClick();
		Intent toVerify = Waits.started(mobile);
		assertEquals(InputVerifyCodeActivity.class.getName(), toVerify.getComponent().getClassName());
		InputVerifyCodeActivity verify = Robolectric.buildActivity(InputVerifyCodeActivity.class, toVerify).setup().get();
		// The code is read straight from the server's map, so no SMS is needed.
		String code = web.accounts.smsCodes.get("13700137000");
		// Picks a code sure to differ from the real one: if the real code is 000000 it types
		// 111111, otherwise 000000, so the refusal toast is certain.
		verify.verify_edit.setText(code.equals("000000") ? "111111" : "000000");
		verify.input_verify_next.performClick();
		assertTrue(Waits.toast(verify, R.string.verify_code_not_correct));
		verify.verify_edit.setText(code);
		verify.input_verify_next.performClick();
		Intent toPassword = Waits.started(verify);
		assertEquals(InputPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

		InputPasswordActivity password = Robolectric.buildActivity(InputPasswordActivity.class, toPassword).setup().get();
		password.password_edit.setText("new12345");
		password.re_password_edit.setText("new12345");
		password.findViewById(R.id.input_password_next).performClick();
		assertTrue(Waits.toast(password, R.string.update_password_success_text));
		// The server's account map must now hold the new password in place of old1234.
		assertEquals("new12345", web.accounts.users.get("13700137000"));

		// A fresh login screen, given no input, is expected to sign in by itself with the new
		// password and open MainActivity.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Waits.started(again).getComponent().getClassName());
		assertEquals("new12345", UserInfo.getCurUser().getPwd());
	}
}
