/*
 * Checks the help and information screens under Robolectric, with WebStandIn started for each test
 * and three help-host system properties set to its host, then cleared afterwards. Most checks
 * click a button, pull the started intent from the shadow activity and hand it to loadedUrl.
 * loadedUrl resolves the class through classOf, builds that activity with the same intent and
 * reads the URL its WebView last loaded. The network test builds MainActivity with a bound
 * MainService and removes the active network with a connectivity broadcast. It then follows the
 * NonetworkActivity that the hub opens, until restoring the network finishes that page.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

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

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The help and information pages load their pages; question help calls and chats; the
 * no-network page, opened once by the hub when the network goes.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

	@Rule
	public final TestRule services = AppHost.services();

	private static final String[] HELP_HOSTS = {"lianzi.help", "lianzi.help.qa", "lianzi.help.dongle"};
	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		for (String setting : HELP_HOSTS) {
			System.setProperty(setting, web.host());
		}
	}

	@After
	public void tearDown() {
		// System properties are process-wide, so they are cleared here; otherwise later tests in
		// the same JVM would still see this server's host.
		for (String setting : HELP_HOSTS) {
			System.clearProperty(setting);
		}
		web.stop();
	}

	@Test
	public void questionHelpOpensPagesHotlineAndChat() {
		QuestionHelpActivity help = Robolectric.buildActivity(QuestionHelpActivity.class).setup().get();
		help.findViewById(R.id.instructionuse_btn).performClick();
		// The click only records an intent; loadedUrl builds the started activity from it to find
		// which page its WebView loaded.
		assertEquals("http://" + web.host() + "/qrcode/qqlzspec/android.html",
				loadedUrl(shadowOf(help).getNextStartedActivity(), R.id.instruction_webview));
		help.findViewById(R.id.frequentquestion_btn).performClick();
		assertEquals("http://" + web.host() + "/qrcode/qqlzspec/FAQ.html",
				loadedUrl(shadowOf(help).getNextStartedActivity(), R.id.instruction_webview));

		help.findViewById(R.id.callornot_btn).performClick();
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		help.findViewById(R.id.onlinecontact_btn).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000000", shadowOf(help).getNextStartedActivity().getDataString());
	}

	@Test
	public void informationPagesLoad() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.aboutus_statement).performClick();
		Intent statement = shadowOf(about).getNextStartedActivity();
		assertEquals(DeclareDutyActivity.class.getName(), statement.getComponent().getClassName());
		// These screens are only built, which checks that their setup completes without an
		// exception.
		Robolectric.buildActivity(DeclareDutyActivity.class, statement).setup();
		Robolectric.buildActivity(BabyGrowActivity.class).setup();
		NetWorkExceptionGuideActivity networkGuide = Robolectric.buildActivity(NetWorkExceptionGuideActivity.class).setup().get();
		networkGuide.findViewById(R.id.top_back_btn).performClick();
		assertTrue(networkGuide.isFinishing());
		CannotConnServerExceptionGuideActivity serverGuide = Robolectric.buildActivity(CannotConnServerExceptionGuideActivity.class).setup().get();
		serverGuide.findViewById(R.id.go_back_bt).performClick();
		assertTrue(serverGuide.isFinishing());

		// These two activities are reached with directly built intents rather than through a
		// click.
		assertEquals("http://" + web.host() + "/wxshow/web/question.html",
				loadedUrl(new Intent(RuntimeEnvironment.getApplication(), QAWebActivity.class), R.id.qa_webview));
		String dongle = loadedUrl(new Intent(RuntimeEnvironment.getApplication(), AboutDongleActivity.class), R.id.about_dongle_webview);
		assertTrue(dongle, dongle.startsWith("http://127.0.0.1:") && dongle.endsWith("/__aipeiban/wx/qqlzdesc"));
	}

	@Test
	public void noNetworkPageOpensWifiSettingsAndClosesOnReconnect() throws Exception {
		// Device settings, the bound MainService and embedded activities are set up before
		// MainActivity is built; the loop below drains the child screens the hub starts during
		// setup.
		DeviceLoopback.settings();
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
		MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Draining every recorded start leaves the queue empty, so the next getNextStartedActivity
		// returns only what the network loss opens.
		while (shadowOf(hub).getNextStartedActivity() != null) {
			// the hub's own child screens
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so that it can be restored later to simulate
		// reconnecting.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(hub).getNextStartedActivity();
		assertEquals(NonetworkActivity.class.getName(), opened.getComponent().getClassName());
		NonetworkActivity page = Robolectric.buildActivity(NonetworkActivity.class, opened).setup().get();
		page.findViewById(R.id.check_netWork_tv).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

		// A second broadcast while still offline: the page must stay open and the hub must start
		// nothing new, so the page is opened once per outage.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isFinishing());
		assertNull("opened once", shadowOf(hub).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(network);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		// Polls up to 150 times at 20 ms, about 3 seconds, for the static flag mbTestRunning to
		// clear, so the server probe started by the reconnect ends before the next test.
		for (int i = 0; i < 150 && HomePageActivity.mbTestRunning; i++) {
			Thread.sleep(20); // the home page's probe of the server, started by the reconnect, ends
		}
	}

	private static String loadedUrl(Intent intent, int webViewId) {
		// Builds and sets up the activity named by the intent's component and passes it the intent
		// so its extras arrive, then reads the last URL loaded into the WebView with the given id.
		Activity page = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// Resolves the component's class name by reflection; the unchecked cast assumes the
			// intent names an Activity subclass.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
