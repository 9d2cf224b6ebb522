package com.vallelin.lianzi;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.data.ServicePoint;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.settings.dongle.ApList;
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
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ConnectActivity finds the device by both protocols or on the dongle's Wi-Fi, connects and disconnects it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

	/**
	 * As a JUnit rule it wraps each test, including the setUp and tearDown below.
	 */
	@Rule
	public final TestRule services = AppHost.services();

	private DeviceStandIn tv;

	@Before
	public void setUp() throws Exception {
		tv = DeviceLoopback.standIn("LivingRoom", "tv");
		AppHost.bindMainService();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports Wi-Fi as a connected network in the shadow ConnectivityManager, so connectivity
		// checks see the phone online; phoneOnWifi then names the network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DeviceLoopback.phoneOnWifi("HomeNet");
	}

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(tv);
	}

	@Test
	public void listsTheDeviceFoundByEachProtocol() throws Exception {
		// The device last connected is another one, so none of these is connected at once.
		remember("Elsewhere");
		ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
		final ListView list = activity.pullDown.getListView();
		idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
		MaxDevice old = (MaxDevice) list.getAdapter().getItem(1);
		MaxDevice neu = (MaxDevice) list.getAdapter().getItem(2);
		assertEquals(MaxDevice.DONGLE_DESERVICE, old.getType());
		assertEquals("LivingRoom", old.getName());
		assertEquals(MaxDevice.DESERVICE1, neu.getType());
		assertEquals("LivingRoom", neu.getName());
	}

	@Test
	public void connectsDisconnectsAndReportsAnInterruption() throws Exception {
		WebStandIn web = WebStandIn.start();
		web.pointSettingsHere();
		AppHost.allowEmbeddedActivities();
		try {
			// The device last connected on the new protocol is connected again when found.
			remember("LivingRoom");
			// The hub is built before the connect screen so that it gets the connection result;
			// its tip image then shows the state checked below.
			MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
			ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
			final TVAdaptation adaptation = TVAdaptation.getInstance();
			final ListView list = activity.pullDown.getListView();
			// The screen connects on a thread of its own; the hub has heard the result once it ends.
			idleUntil(() -> adaptation.isConnected() && list.getAdapter().getCount() == 3 && AppHost.settled(), 5000);
			assertEquals(MaxDevice.DESERVICE1, adaptation.getConnectDevice().getType());
			assertEquals(View.INVISIBLE, hub.tipImageView.getVisibility());
			assertTrue(HomePageActivity.isDongleConnected);

			// Tapping the connected row and confirming disconnects it.
			list.performItemClick(null, 2, 2);
			((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_no).performClick();
			idleUntil(() -> !adaptation.isConnected(), 5000);
			assertEquals(View.VISIBLE, hub.tipImageView.getVisibility());
			for (int i = 0; i < 100 && tv.sessions() > 0; i++) Thread.sleep(20);
			assertEquals(0, tv.sessions());

			// Tapping the old protocol's row connects it.
			list.performItemClick(null, 1, 1);
			idleUntil(() -> adaptation.isConnected(), 5000);
			assertEquals(MaxDevice.DONGLE_DESERVICE, adaptation.getConnectDevice().getType());
			for (int i = 0; i < 100 && tv.sessions() < 5; i++) Thread.sleep(20);
			assertEquals(5, tv.sessions());

			// The new protocol's row again; then the device stops answering its keep-alive.
			list.performItemClick(null, 2, 2);
			idleUntil(() -> adaptation.isConnected() && adaptation.getConnectDevice().getType() == MaxDevice.DESERVICE1, 5000);
			tv.stop();
			ShadowNotificationManager notes = shadowOf((NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE));
			final String interrupted = hub.getString(R.string.disconnect);
			idleUntil(() -> !notes.getAllNotifications().isEmpty()
					&& interrupted.equals(String.valueOf(notes.getAllNotifications().get(0).tickerText)), 20000);
			assertFalse(adaptation.isConnected());
			assertEquals(View.VISIBLE, hub.tipImageView.getVisibility());
		} finally {
			web.stop();
		}
	}

	@Test
	public void onTheDongleWifiConnectsTheDongleAndOffersItANetwork() throws Exception {
		// The phone is on the dongle's own Wi-Fi, the only one it sees; the dongle has joined no network.
		DeviceLoopback.stop(tv);
		tv = DeviceLoopback.standIn("Box", "skycast");
		DeviceLoopback.phoneOnWifi("Lianzi-Box");
		ScanResult ap = new ScanResult();
		ap.SSID = "Lianzi-Box";
		ap.BSSID = "02:00:00:00:00:01";
		ap.capabilities = "[WPA2-PSK-CCMP][ESS]";
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Collections.singletonList(ap));
		final ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
		final TVAdaptation adaptation = TVAdaptation.getInstance();
		// Polls up to 15 s for both the connection and a started activity. peek leaves the intent
		// in place, so getNextStartedActivity below can still take it.
		idleUntil(() -> adaptation.isConnected() && shadowOf(activity).peekNextStartedActivity() != null, 15000);
		assertEquals("Box", adaptation.getConnectDevice().getName());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApList.class.getName(), next.getComponent().getClassName());
		// The ssid extra handed to ApList contains the dongle network's name.
		assertTrue(next.getStringExtra("ssid").contains("Lianzi-Box"));
	}

	@Test
	public void theLastDeviceIsConnectedAgainWhenItAnnouncesItself() throws Exception {
		remember("LivingRoom");
		final TVAdaptation adaptation = TVAdaptation.getInstance();
		tv.announce(com.obbetia.deservice1.data.DEDefine.IP_ADDR, com.obbetia.deservice1.data.DEDefine.CLIENT_PORT);
		idleUntil(() -> adaptation.isConnected() && tv.sessions() == 1, 5000);
		assertEquals("LivingRoom", adaptation.getConnectDevice().getName());
	}

	/** The device the app last connected on the new protocol, as ConnectDeviceThread keeps it. */
	private static void remember(String name) {
		// Gives the remembered device the name passed in and the address field 127.0.0.1.
		ServicePoint point = new ServicePoint();
		point.spName = name;
		point.spDesc = "127.0.0.1";
		// Stored under "connected_device" in the form MaxDevice.toString gives. commit writes
		// synchronously, so a screen built next reads the entry.
		String device = new MaxDevice(new Device(name, "1.0.3", "ServerService", "tv", point)).toString();
		RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0).edit().putString("connected_device", device).commit();
	}
}
