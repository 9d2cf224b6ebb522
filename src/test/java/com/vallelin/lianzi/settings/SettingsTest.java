/*
 * Drives SettingsActivity and the phone Setting screen under Robolectric, with MainService bound
 * through AppHost. The first test clicks each settings entry and reads the intent of the next
 * started activity. It then connects a dongle-type device found by the app's TVAdaptation and
 * checks that the dongle entry now leads to DongleSetting instead of CopyDongleConfigActivity. The
 * second test sets a stored flag and sends a broadcast, then checks that both screens' update
 * badges become visible.
 */
package com.vallelin.lianzi.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vallelin.lianzi.AboutUsActivity;
import com.vallelin.lianzi.AccountSafeActivity;
import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.CopyDongleConfigActivity;
import com.vallelin.lianzi.QuestionHelpActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.settings.dongle.DongleSetting;
import com.vallelin.lianzi.settings.mobile.Setting;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.UpdateCheck;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens open their entries; the dongle entry follows the link; the update badge. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final TestRule services = AppHost.services();

	@Test
	public void settingsOpenTheirEntries() throws Exception {
		// The device properties must be set before the device layer is touched, because they are
		// read once per run.
		DeviceLoopback.settings();
		MainService main = AppHost.bindMainService();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs what setup posted to the main looper so the screen has settled before any click.
		shadowOf(Looper.getMainLooper()).idle();
		// Each row pairs a view id with the activity its click must start. getNextStartedActivity
		// pops one intent per call, so each click is checked before the next.
		Object[][] entries = {
				{R.id.setting_config_dongle, CopyDongleConfigActivity.class},
				{R.id.setting_about_us, AboutUsActivity.class},
				{R.id.setting_account_safe, AccountSafeActivity.class},
				{R.id.setting_question_help, QuestionHelpActivity.class},
		};
		for (Object[] entry : entries) {
			settings.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		// The buy entry opens a link, so only the ACTION_VIEW action is checked, not a component.
		settings.findViewById(R.id.setting_buy_dongle).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

		DeviceStandIn dongle = DeviceLoopback.standIn("Dongle", "skycast");
		// The binder from onBind gives the TVAdaptation the screens use, so connecting through it
		// changes where the dongle entry leads.
		TVAdaptation tv = ((MainServiceBinder) main.onBind(new Intent(settings, MainService.class))).getTVOperation();
		try {
			// searchDongle gets 3000 ms to find the device and connecte another 3000 ms. Any
			// result other than CONNECT_CONNECTED fails the test before the click.
			assertEquals(TVAdaptation.CONNECT_CONNECTED, tv.connecte(tv.searchDongle(3000), 3000));
			// Lets the connection state posted to the main thread reach the screen before the
			// entry is clicked.
			shadowOf(Looper.getMainLooper()).idle();
			settings.findViewById(R.id.setting_config_dongle).performClick();
			assertEquals(DongleSetting.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Disconnecting before stopping the device keeps this connection from outliving the
			// test.
			tv.disConnect();
			dongle.stop();
		}
	}

	@Test
	public void updateBadgeFollowsTheUpdateFlag() throws Exception {
		DeviceLoopback.settings();
		AppHost.bindMainService();
		// Both the static flag and the stored preferences are reset so the badges start hidden,
		// whatever an earlier test left behind.
		UpdateCheck.update_detection = false;
		PreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).clear(); // no update found yet
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Setting phone = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.img_view_red).getVisibility());
		assertEquals(View.GONE, phone.findViewById(R.id.indexImageView).getVisibility());

		PreferencesUtil.getInstance(settings).put("KEY_SET", true); // an update was found and not yet looked at
		// The broadcast makes both screens re-read KEY_SET, and idle() delivers it on the main
		// looper.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CLICK_UPDATE_ITEM"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.img_view_red).getVisibility());
		assertEquals(View.VISIBLE, phone.findViewById(R.id.indexImageView).getVisibility());

		phone.findViewById(R.id.mobile_setting_mobile_set_about).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
	}
}
