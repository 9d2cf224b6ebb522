/*
 * Drives the account screens against a WebStandIn server holding account 13500135000 with password
 * "secret5" and a child profile named "Mia". The sign-in comes from saved preferences. The account
 * page is then opened from the settings and used to change the password through UpdatePwdActivity.
 * The second test checks that the child's poster on the server ends up in the local avatar file
 * that the profile names. MainService is bound in setUp, and the services rule destroys it after
 * each test.
 */
package com.vallelin.lianzi;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.settings.SettingsActivity;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.UserInfo;
import com.vallelin.login.Waits;
import com.vallelin.utils.FileUtils;
import com.vallelin.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.WebStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account page (from the settings) shows the signed-in number and the parent named after
 * the child's profile on the server; the password is changed there (different new passwords and a
 * wrong current one are refused). The child's picture on the server is fetched into the user's
 * avatar file, which the child's profile then names.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

	/**
	 * After each test, the rule destroys the MainServices that were bound, so their device links
	 * do not carry into later tests.
	 */
	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		web.accounts.users.put("13500135000", "secret5");
		JSONObject baby = new JSONObject();
		baby.put("b_nkname", "Mia");
		// The nickname "Mia" and b_parent "f" produce the parent label expected on the account
		// page.
		baby.put("b_parent", "f");
		web.accounts.babies.put("13500135000", baby);
		// Robolectric does not create bound services itself, so MainService is created and bound
		// before any activity asks for it.
		AppHost.bindMainService();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void accountPageAndPasswordChange() throws Exception {
		// Signed in with the number and password the login screen keeps.
		RuntimeEnvironment.getApplication().getSharedPreferences("QQAuth", 0).edit().putString("mobile_no", "13500135000")
				.putString("password", "secret5").commit();
		// With saved credentials, the login screen signs in by itself and starts MainActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Waits.started(login).getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.setting_account_safe).performClick();
		// The click only records the intent; the account activity is then built from it.
		Intent toAccount = shadowOf(settings).getNextStartedActivity();
		AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class, toAccount).setup().get();
		assertEquals("13500135000", account.account_email_text.getText().toString());
		// The parent label is filled in after a server reply, so the test waits for it.
		assertTrue(Waits.until(() -> "Mia的爸爸".equals(account.account_name_text.getText().toString())));

		account.findViewById(R.id.account_modify_password).performClick();
		UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class, shadowOf(account).getNextStartedActivity())
				.setup().get();
		// The submit button has no id here and is found as the last child of the form holding the
		// re-entry field.
		ViewGroup form = (ViewGroup) update.update_re_new_pwd.getParent();
		update.update_old_pwd.setText("secret5");
		update.update_new_pwd.setText("secret6");
		update.update_re_new_pwd.setText("secret7");
		form.getChildAt(form.getChildCount() - 1).performClick();
		// A new password that does not match its re-entry is refused, even though the current
		// password is right.
		assertTrue(Waits.toast(update, R.string.renewpwd_error));
		update.update_old_pwd.setText("secret4");
		update.update_re_new_pwd.setText("secret6");
		form.getChildAt(form.getChildCount() - 1).performClick();
		// With matching new passwords, a wrong current password is refused.
		assertTrue(Waits.toast(update, R.string.old_pwd_wrong));
		update.update_old_pwd.setText("secret5");
		form.getChildAt(form.getChildCount() - 1).performClick();
		assertTrue(Waits.toast(update, R.string.change_success));
		assertTrue(update.isFinishing());
		// The server now holds the new password for the account.
		assertEquals("secret6", web.accounts.users.get("13500135000"));
	}

	@Test
	public void serverPosterBecomesTheAvatar() throws Exception {
		byte[] poster = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9 };
		// The profile names the poster file, and the server serves it under "babyposter/".
		web.accounts.babies.get("13500135000").put("b_poster", "13500135000.jpg");
		web.accounts.uploads.put("babyposter/13500135000.jpg", poster);
		RuntimeEnvironment.getApplication().getSharedPreferences("QQAuth", 0).edit().putString("mobile_no", "13500135000")
				.putString("password", "secret5").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Waits.started(login).getComponent().getClassName());

		// Opening the account page starts the poster fetch; no intent is needed.
		Robolectric.buildActivity(AccountSafeActivity.class).setup();
		File avatar = new File(FileUtils.getQQLZExtraDir() + "13500135000.jpg");
		// The profile's avatar path is set asynchronously, so the test waits for it before
		// asserting.
		Waits.until(() -> avatar.getPath().equals(UserInfo.getCurUser().getBabies().get(0).avatar));
		assertEquals(avatar.getPath(), UserInfo.getCurUser().getBabies().get(0).avatar);
		assertEquals(avatar.getPath(), UserUtils.getBabyAvatar());
		// The file may still be written after its path is set, so the test waits until it reaches
		// the poster's length.
		Waits.until(() -> avatar.length() == poster.length);
		assertArrayEquals(poster, Files.readAllBytes(avatar.toPath()));
	}
}
