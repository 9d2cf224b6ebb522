/*
 * Starts a WebStandIn as the upgrade server, points the app's settings at it, and connects to a
 * dongle-type device that uses that host for updates. The screen counts as ready only once its
 * MAC, IP and version fields are filled. One test offers firmware 1.0.4 and confirms the dialog,
 * then checks the device's new version and the download URL in the upgrade command it received.
 * The other test leaves the offer unchanged and expects a toast with no dialog.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Dialog;
import android.widget.TextView;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DongleSetting shows the dongle and upgrades it to the firmware its upgrade server offers. */
@RunWith(RobolectricTestRunner.class)
public class DongleSettingTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;
	private DeviceStandIn dongle;
	private DongleSetting setting;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		dongle = DeviceLoopback.standIn("Box", "skycast");
		dongle.setUpdateServer(web.host());
		DeviceLoopback.connected(MaxDevice.DESERVICE1);
		// Cleared so the screen cannot show dongle info an earlier test left in this static; the
		// fields must come from the device.
		MainActivity.dongleInfo = null;
		setting = Robolectric.buildActivity(DongleSetting.class).setup().get();
		// The MAC is waited for, up to 5000 ms, because it fills in after setup. Once it shows, IP
		// and version are checked with no further wait.
		idleUntil(() -> "02:00:00:4C:5A:01".contentEquals(text(R.id.dongle_setting_mac)), 5000);
		assertEquals("127.0.0.1", text(R.id.dongle_setting_mytv_ip));
		assertEquals("1.0.3", text(R.id.dongle_setting_version));
	}

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(dongle);
		web.stop();
	}

	@Test
	public void newerFirmwareUpgradesTheDongle() throws Exception {
		// These fields describe firmware newer than the device's 1.0.3, which is what makes the
		// check offer an upgrade.
		web.dongle.firmware.put("final_version", "1.0.4");
		web.dongle.firmware.put("desc", "Faster start");
		web.dongle.firmware.put("md5", "0cc175b9c0f1b6a831c399e269772661");
		web.dongle.firmware.put("filesize", "1");
		web.dongle.firmware.put("package_owner", "lianzi");
		web.dongle.firmware.put("file", "dongle-1.0.4.img");
		setting.findViewById(R.id.my_dongle_checkupdate).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.update_confirm).performClick();
		idleUntil(() -> "1.0.4".equals(dongle.version()), 5000);
		// The upgrade command's parameter is parsed as JSON.
		JSONObject upgrade = new JSONObject(dongle.waitFor("SKY_COMMAND_SET_UPGRADE", 0, 100).param);
		assertEquals("http://" + web.host() + "/files/dongle-1.0.4.img", upgrade.getString("downloadUrl"));
	}

	@Test
	public void noNewerFirmwareSaysTheDongleIsUpToDate() throws Exception {
		setting.findViewById(R.id.my_dongle_checkupdate).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals("\u5df2\u662f\u6700\u65b0,\u65e0\u9700\u5347\u7ea7", ShadowToast.getTextOfLatestToast());
		// No dialog at all shows that nothing is offered when the server has no newer firmware.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}
}
