package com.vallelin.lianzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.vallelin.lianzi.tvoperation.DeviceLoopback;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.DeviceStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dongle wizards give the dongle the phone's Wi-Fi; a wrong password is refused and asked again. */
@RunWith(RobolectricTestRunner.class)
public class CopyDongleConfigActivityTest {

	@Rule
	public final TestRule services = AppHost.services();

	private DeviceStandIn dongle;

	@Before
	public void setUp() throws Exception {
		dongle = DeviceLoopback.standIn("Box", "skycast");
		AppHost.bindMainService();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		DeviceLoopback.phoneOnWifi("HomeNet");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(dongle);
	}

	@Test
	public void wizardGivesTheDongleTheHomeWifi() throws Exception {
		final CopyDongleConfigActivity wizard = Robolectric.buildActivity(CopyDongleConfigActivity.class).setup().get();
		// The configuration panel appears asynchronously, so the test waits for it before tapping
		// start.
		idleUntil(() -> wizard.config_ll_2.getVisibility() == View.VISIBLE, 5000);
		wizard.start_configuration_btn.performClick();
		idleUntil(() -> wizard.password_et.getVisibility() == View.VISIBLE, 5000);
		// The wizard names the phone's current Wi-Fi, formatted through wifi_name_str.
		assertEquals(wizard.getString(R.string.wifi_name_str, "HomeNet"), wizard.wifiName.getText().toString());

		wizard.password_et.setText("wrongpass");
		wizard.enter.performClick();
		idleUntil(() -> wizard.resume_input_btn.getVisibility() == View.VISIBLE, 5000);
		// Nothing is joined yet: the wrong password left the dongle without a network.
		assertNull(dongle.joined());
		wizard.resume_input_btn.performClick();
		idleUntil(() -> wizard.password_et.getVisibility() == View.VISIBLE, 5000);

		wizard.password_et.setText("homepass");
		wizard.enter.performClick();
		final SharedPreferences sp = wizard.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// The success flag in "SP" is the signal to go on; the joined network and the saved
		// dongle_connected_wifi are checked after it.
		idleUntil(() -> sp.getBoolean("HAS_CONFIG_DONGLE", false), 5000);
		assertEquals("HomeNet", dongle.joined());
		assertEquals("HomeNet", sp.getString("dongle_connected_wifi", null));
		// Then it finds the dongle on the home network again and closes with success.
		idleUntil(() -> wizard.isFinishing(), 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
		// The default of -1 makes a missing CONFIG_STATE extra fail this comparison.
		assertEquals(CopyDongleConfigActivity.CONFIG_STATE_SUCCESS,
				shadowOf(wizard).getResultIntent().getIntExtra(CopyDongleConfigActivity.CONFIG_STATE, -1));
	}

	@Test
	public void olderWizardGivesTheDongleTheHomeWifi() throws Exception {
		final DongleConfigActivity wizard = Robolectric.buildActivity(DongleConfigActivity.class).setup().get();
		idleUntil(() -> wizard.config_ll_2.getVisibility() == View.VISIBLE, 5000);
		wizard.start_configuration_btn.performClick();
		// The older wizard asks for the password in a dialog, which password() fills and confirms.
		password("wrongpass");
		idleUntil(() -> wizard.resume_input_btn.getVisibility() == View.VISIBLE, 5000);
		assertNull(dongle.joined());
		wizard.resume_input_btn.performClick();
		password("homepass");
		idleUntil(() -> wizard.isFinishing(), 10000);
		assertEquals("HomeNet", dongle.joined());
		assertTrue(wizard.getSharedPreferences("SP", Context.MODE_PRIVATE).getBoolean("HAS_CONFIG_DONGLE", false));
	}

	@Test
	public void olderWizardOpenedWithWifiOffGivesTheDongleTheNetworkThePhoneThenJoins() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is off before the wizard opens; the assert below shows the wizard switches it back
		// on.
		wifi.setWifiEnabled(false);
		final DongleConfigActivity wizard = Robolectric.buildActivity(DongleConfigActivity.class).setup().get();
		assertTrue(wifi.isWifiEnabled());
		NetworkInfo joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The extra info carries the SSID in quotes. The broadcast below tells the wizard that the
		// phone joined HomeNet.
		shadowOf(joined).setExtraInfo("\"HomeNet\"");
		wizard.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, joined));
		idleUntil(() -> wizard.config_ll_2.getVisibility() == View.VISIBLE, 5000);
		wizard.start_configuration_btn.performClick();
		password("homepass");
		idleUntil(() -> wizard.isFinishing(), 10000);
		assertEquals("HomeNet", dongle.joined());
	}

	/** Types the password into the older wizard's dialog and confirms it. */
	private static void password(String password) throws InterruptedException {
		// Waits up to 5 s for a showing dialog and takes the latest one as the password dialog.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		Dialog dialog = (Dialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wifi_edt_sky)).setText(password);
		dialog.findViewById(R.id.dialog_ok_tv).performClick();
	}
}
