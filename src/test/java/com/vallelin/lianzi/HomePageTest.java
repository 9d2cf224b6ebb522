package com.vallelin.lianzi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.utils.SessionUtil;

import java.time.Duration;

import org.apache.http.impl.cookie.BasicClientCookie;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page in the hub: the portal's page with the session, pull to refresh, video links, warning bars. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;
	private MainActivity main;
	private HomePageActivity home;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
		BasicClientCookie session = new BasicClientCookie("PHPSESSID", "s3ss10n");
		session.setDomain("127.0.0.1");
		SessionUtil.getStore().addCookie(session);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(Duration.ofSeconds(8)); // the splash door closes
		// The home screen runs as a child activity in the hub's LocalActivityManager and is looked
		// up by its id "home".
		home = (HomePageActivity) main.getLocalActivityManager().getActivity("home");
		webView = (WebView) home.findViewById(R.id.lianzi_webview);
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void portalPageWithSessionRefreshAndVideoLink() throws Exception {
		String page = "http://" + web.host() + "/__aipeiban/v2/vhome/mainpage";
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(page).contains("PHPSESSID=s3ss10n"));

		View door = main.findViewById(R.id.viewpoint_pull_door);
		assertEquals(View.GONE, door.getVisibility());
		View refresh = home.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// A drag at one x from y 10 to y 600, 590 pixels down over 100 ms, is the pull gesture;
		// after another 100 ms the hub's door view must be VISIBLE instead of GONE.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		idle(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, door.getVisibility());

		String link = "http://m.vendorhost.example/play.html?vid=1001&vallelin=/public/pic/1001.jpg";
		// Calling the WebViewClient directly simulates the page following a link; true means the
		// app takes the link itself instead of letting the WebView load it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		idle(Duration.ofMillis(200));
		Intent player = nextActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(link, player.getStringExtra("url"));
		// The vid extra, 1001, is the value of the link's vid query parameter.
		assertEquals("1001", player.getStringExtra("vid"));
	}

	@Test
	public void warningBarsOpenTheirGuides() throws Exception {
		View bar = home.findViewById(R.id.warning_bar);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(home.getString(R.string.no_wifi_connected), ((TextView) home.findViewById(R.id.warning_tv)).getText().toString());
		// Resetting the static time_mark clears the one-second tap guard, so this performClick is
		// not ignored.
		HomePageActivity.time_mark = 0; // the bar takes no second tap within a second
		bar.performClick();
		assertEquals(NetWorkExceptionGuideActivity.class.getName(), nextActivity().getComponent().getClassName());

		// Every sniff path now answers 503, so the server check that runs after the page finishes
		// must report that the server cannot be reached.
		web.route("GET", "/*/sniff", request -> WebStandIn.Reply.status(503, "down for maintenance"));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Restoring the network and calling onPageFinished by hand starts the check; the loop
		// below runs up to 150 rounds of a 20 ms sleep plus 200 ms of looper time until the
		// warning text changes.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		for (int i = 0; i < 150 && !home.getString(R.string.lianzi_can_not_connect_to_server)
				.equals(((TextView) home.findViewById(R.id.warning_tv)).getText().toString()); i++) {
			Thread.sleep(20);
			idle(Duration.ofMillis(200));
		}
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(home.getString(R.string.lianzi_can_not_connect_to_server), ((TextView) home.findViewById(R.id.warning_tv)).getText().toString());
		HomePageActivity.time_mark = 0;
		bar.performClick();
		assertEquals(CannotConnServerExceptionGuideActivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	private static Intent nextActivity() {
		Intent intent;
		// Reads the application's queue of started intents, skipping those for HomePageActivity
		// itself, which the hub starts as its child; it returns null once the queue is empty.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (!intent.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
				return intent;
			}
		}
		return null;
	}

	private static void idle(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}
}
