/*
 * Walks the registration screen against a WebStandIn. The phone number requests an SMS code, which
 * the server records in captchas. The code moves the page to the password panel, and the final
 * submit registers the user. Each step waits on a panel's visibility because replies arrive
 * asynchronously. The first test goes on into the sign-in screen; the second types a wrong code
 * and checks that the server's refusal keeps the page.
 */
package com.vallelin.lianzi.userCenter;

import android.view.View;
import android.widget.EditText;

import com.obbetia.webSDK.webservice.RestClient;
import com.vallelin.lianzi.R;
import com.vallelin.login.Waits;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
 * From the user centre's sign-in, register through the web SDK's user service (SMS code from
 * GetCaptcha, Register with the password's MD5; different passwords are caught first), then sign
 * in with the new account. A registration the server refuses (wrong code) keeps the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere("dev.service.example");
		// The gateway session the hub opens when it starts.
		RestClient.setSession("YOUR_SESSION_ID");
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void registerThenSignIn() throws Exception {
		UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		login.findViewById(R.id.register).performClick();
		// The register screen is built from the intent the login screen started, so it gets
		// whatever extras that click sets.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		register.phoneNumber.setText("13600136000");
		register.findViewById(R.id.login_demo_register_check).performClick();
		View verifyPan = register.findViewById(R.id.login_demo_register_4);
		assertTrue(Waits.until(() -> verifyPan.getVisibility() == View.VISIBLE));
		// The server keeps the code it issued for each phone number, so the test types exactly the
		// code that was sent.
		register.inputCaptcha.setText(web.captchas.get("13600136000"));
		register.findViewById(R.id.login_demo_register_submit1).performClick();
		View passwordPan = register.findViewById(R.id.login_demo_register_7);
		assertTrue(Waits.until(() -> passwordPan.getVisibility() == View.VISIBLE));

		register.password1.setText("pass123");
		EditText repeat = (EditText) register.findViewById(R.id.login_demo_register_password);
		repeat.setText("pass124");
		// The view with this id is the button that submits the password panel on this page.
		View done = register.findViewById(R.id.reg_getcaptcha_btn);
		done.performClick();
		// Mismatched passwords show the tip and leave the page open; the second click below, with
		// matching passwords, goes through.
		assertEquals(View.VISIBLE, register.passwordDifTip.getVisibility());
		repeat.setText("pass123");
		done.performClick();
		assertTrue(Waits.until(register::isFinishing));
		// The server stores the password field as received, so this shows that the client sends
		// the lowercase hex MD5 of the text typed.
		assertEquals(DigestUtils.md5Hex("pass123"), web.users.get("13600136000").getString("password"));

		login.account.setText("13600136000");
		login.password.setText("pass123");
		login.findViewById(R.id.login_pan).performClick();
		// Signing in with the new account finishes the login screen.
		assertTrue(Waits.until(login::isFinishing));
	}

	@Test
	public void refusedRegistrationKeepsThePage() throws Exception {
		// Built without an intent, unlike the first test, which came through the login screen.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.phoneNumber.setText("13600136000");
		register.findViewById(R.id.login_demo_register_check).performClick();
		View verifyPan = register.findViewById(R.id.login_demo_register_4);
		assertTrue(Waits.until(() -> verifyPan.getVisibility() == View.VISIBLE));
		// Not the code the server sent.
		register.inputCaptcha.setText("000000".equals(web.captchas.get("13600136000")) ? "111111" : "000000");
		register.findViewById(R.id.login_demo_register_submit1).performClick();
		View passwordPan = register.findViewById(R.id.login_demo_register_7);
		// The password panel still opens after a wrong code; the refusal comes only at the final
		// submit.
		assertTrue(Waits.until(() -> passwordPan.getVisibility() == View.VISIBLE));

		register.password1.setText("pass123");
		((EditText) register.findViewById(R.id.login_demo_register_password)).setText("pass123");
		register.findViewById(R.id.reg_getcaptcha_btn).performClick();
		// The tips popup is showing at once, and the wait lets it close on its own. After that the
		// page is still open and no user was stored.
		assertTrue(register.mTips.isShowing());
		assertTrue(Waits.until(() -> !register.mTips.isShowing()));
		assertFalse(register.isFinishing());
		assertNull(web.users.get("13600136000"));
	}
}
