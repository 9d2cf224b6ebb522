/*
 * Opens ApList while the app is connected over type DESERVICE1 to a DeviceStandIn and the phone is
 * on HomeNet. It waits for the three networks to load, then tries a wrong password, a right one,
 * the disconnect control and the row's forget button. Each step waits on toasts or on the device's
 * own record (joined, knows), because answers arrive on other threads. tearDown releases the
 * device through DeviceLoopback.stop so no connection carries into the next test.
 */
package com.vallelin.lianzi.settings.dongle;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.DongleWifiAp;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ApList lists the networks the dongle sees; connect (a wrong password refused), disconnect, forget. */
@RunWith(RobolectricTestRunner.class)
public class ApListTest {

	@Rule
	public final TestRule services = AppHost.services();

	/**
	 * Set inside the test and read by tearDown, which needs it to stop the device.
	 */
	private DeviceStandIn dongle;
	private ApList apList;
	private ListView list;

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(dongle);
	}

	@Test
	public void connectsDisconnectsAndForgetsTheDongleNetworks() throws Exception {
		dongle = DeviceLoopback.standIn("Box", "skycast");
		DeviceLoopback.connected(MaxDevice.DESERVICE1);
		DeviceLoopback.phoneOnWifi("HomeNet");
		// The ssid extra carries quotes, the form in which Android's WifiInfo reports an SSID.
		apList = Robolectric.buildActivity(ApList.class, new Intent().putExtra("ssid", "\"HomeNet\"")).setup().get();
		list = apList.pullDown.getListView();
		// Waits up to 5000 ms of wall time until the adapter holds all three networks. The
		// positions used below depend on that list.
		idleUntil(() -> list.getAdapter().getCount() == 3, 5000);

		// A connect has two answers, each shown: the dongle's result, and the connection info the
		// screen asks for at once. The next step waits for both.
		ShadowToast.reset();
		connect("Neighbour", "wrongpass");
		idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
		assertTrue(ShadowToast.showedCustomToast(apList.getString(R.string.operate_failed), R.id.toast_msg));
		// A null joined() shows the refused password left the dongle on no network.
		assertNull(dongle.joined());

		ShadowToast.reset();
		connect("HomeNet", "homepass");
		idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
		// After a successful connect, the adapter holds the joined access point and no device
		// still connecting.
		assertTrue(apList.mDongleWifiAdapter.getWifiAp() != null && apList.mDongleWifiAdapter.getConnecttingDevice() == null);
		assertEquals("HomeNet", apList.mDongleWifiAdapter.getWifiAp().getSsid());
		assertEquals("HomeNet", dongle.joined());

		ShadowToast.reset();
		apList.findViewById(R.id.dissconnect_layout).performClick();
		// Waits for the success toast itself rather than a toast count.
		idleUntil(() -> ShadowToast.showedCustomToast(apList.getString(R.string.operate_success), R.id.toast_msg), 5000);
		assertNull(dongle.joined());
		assertNull(apList.mDongleWifiAdapter.getWifiAp());

		// The row's side button forgets the network's password.
		View forget = list.getChildAt(position("HomeNet")).findViewById(R.id.right_view);
		// The side button gets a raw ACTION_DOWN at (1, 1), with the current uptime as both down
		// time and event time, not a click.
		long now = SystemClock.uptimeMillis();
		forget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm).performClick();
		// Reads the device directly, polling up to 100 × 20 ms (two seconds of real time) without
		// running the looper.
		for (int i = 0; i < 100 && dongle.knows("HomeNet"); i++) Thread.sleep(20);
		assertFalse(dongle.knows("HomeNet"));
	}

	/**
	 * Clicks the row for ssid, passing its position as both position and id, then fills in and
	 * confirms the newest dialog. It returns at once, so callers wait for the outcome.
	 */
	private void connect(String ssid, String password) throws InterruptedException {
		int position = position(ssid);
		list.performItemClick(list.getChildAt(position), position, position);
		Dialog dialog = (Dialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dongle_wifi_password)).setText(password);
		dialog.findViewById(R.id.confirm).performClick();
	}

	/**
	 * Searches the adapter in order by SSID. A missing SSID fails the test with the SSID as the
	 * message instead of returning a bad index.
	 */
	private int position(String ssid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (ssid.equals(((DongleWifiAp) list.getAdapter().getItem(i)).getSsid())) {
				return i;
			}
		}
		throw new AssertionError(ssid);
	}
}
