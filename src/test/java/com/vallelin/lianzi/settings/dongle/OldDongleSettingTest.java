/*
 * Drives OldDongleSetting and the two screens it opens, OldApList and DonglePwd, against a
 * WebStandIn that answers as the dongle's HTTP interface. The server records the dongle's network
 * and hotspot password in web.dongle. setUp sets the port property to the web server's port and
 * puts the phone on the dongle's own Wi-Fi. It then waits for the settings screen to say no
 * network is joined. tearDown clears the property and stops both device and server.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older dongle settings over the dongle's CGI: its networks (OldApList) and hotspot password (DonglePwd). */
@RunWith(RobolectricTestRunner.class)
public class OldDongleSettingTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;
	private DeviceStandIn dongle;
	private OldDongleSetting setting;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		System.setProperty("lianzi.device.dongle_http_port", web.host().substring(web.host().indexOf(':') + 1));
		dongle = DeviceLoopback.standIn("Box", "skycast");
		DeviceLoopback.connected(MaxDevice.DESERVICE1);
		// The phone is on the dongle's own Wi-Fi, where its CGI answers.
		DeviceLoopback.phoneOnWifi("Lianzi-Box");
		setting = Robolectric.buildActivity(OldDongleSetting.class).setup().get();
		// The no-Wi-Fi text shows the dongle's first answer has arrived, so every test starts from
		// that known state.
		idleUntil(() -> setting.getString(R.string.dongle_set_none_wifi).equals(text(R.id.dongle_wifi_text)), 5000);
	}

	@After
	public void tearDown() throws Exception {
		// Cleared so this port, which the third test also changes, does not reach other tests in
		// the run.
		System.clearProperty("lianzi.device.dongle_http_port");
		DeviceLoopback.stop(dongle);
		web.stop();
	}

	@Test
	public void listsJoinsAndForgetsTheDongleNetworks() throws Exception {
		setting.findViewById(R.id.dongle_wifi_layout).performClick();
		// getNextStartedActivity only returns the intent, so the test builds OldApList from it.
		Intent toList = shadowOf(setting).getNextStartedActivity();
		assertEquals(OldApList.class.getName(), toList.getComponent().getClassName());
		OldApList apList = Robolectric.buildActivity(OldApList.class, toList).setup().get();
		final ListView list = apList.mListView;
		idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
		// HomeNet must be first of the three networks; the clicks below use position 0.
		assertEquals("HomeNet", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("homepass");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A joined network shows two spaces and a check mark after its name; the wait ends when
		// row 0 reads that way.
		idleUntil(() -> "HomeNet  \u2713".equals(list.getAdapter().getItem(0)), 5000);
		assertEquals("HomeNet", web.dongle.joined);
		// The settings screen hears the dongle's network.
		assertEquals("HomeNet", text(R.id.dongle_wifi_text));

		// The long-click listener is called directly, with a null view at position 0, and its
		// confirming dialog is accepted.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> "HomeNet".equals(list.getAdapter().getItem(0)), 5000);
		assertNull(web.dongle.joined);
		// Forgetting must clear both the joined network and HomeNet's stored entry.
		assertFalse(web.dongle.known.containsKey("HomeNet"));
	}

	@Test
	public void donglePwdChangesTheHotspotPassword() throws Exception {
		setting.findViewById(R.id.dongle_pwd_layout).performClick();
		Intent toPwd = shadowOf(setting).getNextStartedActivity();
		assertEquals(DonglePwd.class.getName(), toPwd.getComponent().getClassName());
		final DonglePwd pwd = Robolectric.buildActivity(DonglePwd.class, toPwd).setup().get();
		// A wrong old password: once the status shows set_pwd_toast, the hotspot password must
		// still be 12345678.
		pwd.oldPwd.setText("11111111");
		pwd.newPwd.setText("Porch#26");
		pwd.findViewById(R.id.dongle_main_right).performClick();
		idleUntil(() -> pwd.getString(R.string.set_pwd_toast).contentEquals(pwd.statusText.getText()), 5000);
		assertEquals("12345678", web.dongle.hotspotPassword);

		// Revising is offered again 3.5 s after an answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		// After the 3.5 s pause the same new password is sent again through revise, now with the
		// right old one. The screen finishes once the change is accepted.
		pwd.oldPwd.setText("12345678");
		pwd.revise.performClick();
		idleUntil(() -> pwd.isFinishing(), 5000);
		assertEquals("Porch#26", web.dongle.hotspotPassword);
	}

	@Test
	public void donglePwdTellsWhenTheDongleDoesNotAnswer() throws Exception {
		setting.findViewById(R.id.dongle_pwd_layout).performClick();
		final DonglePwd pwd = Robolectric.buildActivity(DonglePwd.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		// Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
		// the dongle requests are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("lianzi.device.dongle_http_port", String.valueOf(closed.getLocalPort()));
		}
		pwd.oldPwd.setText("12345678");
		pwd.newPwd.setText("Porch#26");
		pwd.findViewById(R.id.dongle_main_right).performClick();
		final String set = pwd.getString(R.string.set_pwd_toast), failed = pwd.getString(R.string.dongle_extend_fail_tips);
		// The wait accepts either status, so a wrong outcome fails on the assertion below rather
		// than on a timeout.
		idleUntil(() -> set.contentEquals(pwd.statusText.getText()) || failed.contentEquals(pwd.statusText.getText()), 5000);
		assertEquals(failed, pwd.statusText.getText().toString());
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}
}
