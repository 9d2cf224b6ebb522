/*
 * Opens WebActivity as a search result would and drives it by hand. Each page is registered on the
 * local web server, and the web view client's callbacks are called directly. The test then waits
 * until the server has parsed the page and mParseUrl is cleared. It checks the toolbar title, the
 * video address found in the page, collecting into the local VideoCollect table, pushing that
 * address to a TV found through TVAdaptation, and where the remote button leads. Without a TV or
 * Wi-Fi, it checks the dongle wizard, the service stop request and the network tip.
 */
package com.vallelin.lianzi;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.monitor.TVMonitor;
import com.vallelin.lianzi.provider.DataBaseHelper;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.WebStandIn;
import standin.WebStandIn.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page in WebActivity: shown, collected and uncollected, its video pushed to the TV, the remote. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	@Rule
	public final TestRule services = AppHost.services();
	private final Application app = RuntimeEnvironment.getApplication();
	private WebStandIn web;
	private DeviceStandIn tv;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere("dg.tvos.media.example");
		AppHost.bindMainService();
	}

	@After
	public void tearDown() throws Exception {
		if (tv != null) {
			DeviceLoopback.stop(tv);
		}
		web.stop();
	}

	/** A page the web stand-in serves; its address. */
	static String page(WebStandIn web, String path, String html) {
		// Each call adds a GET route, so several pages can be served at once; the reply is marked
		// as UTF-8 HTML.
		web.route("GET", path, request -> {
			Reply reply = Reply.text(html);
			reply.contentType = "text/html; charset=utf-8";
			return reply;
		});
		return "http://" + web.host() + path;
	}

	/** The app's TVAdaptation connected to a TV stand-in on the old protocol. */
	static DeviceStandIn connectTv(String name) throws Exception {
		// The TV is created before the search so the search can find it; the queue passes the
		// found device from the listener, and poll waits up to 5 s, returning null if none
		// arrives.
		DeviceStandIn tv = DeviceLoopback.standIn(name, "tv");
		final BlockingQueue<Device> found = new LinkedBlockingQueue<Device>();
		TVAdaptation.getInstance().searchDevice(new OnSearchListener() {
			public void DeviceSearched(Device device) { found.add(device); }
			public void end() { }
		}, null, 1000);
		Device device = found.poll(5, TimeUnit.SECONDS);
		assertEquals(TVAdaptation.CONNECT_CONNECTED, TVAdaptation.getInstance().connecte(new MaxDevice(device), 3000));
		return tv;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Checks up to 250 times, 20 ms apart, idling the main looper between checks (about 5 s);
		// the final assert fails the test if the condition never held.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private void onWifi(boolean wifi) {
		// Makes the active network a connected Wi-Fi or mobile one; the mobile case is the one
		// whose tip dialog is checked.
		int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** WebActivity opened as the search opens it, its page started by the web view. */
	private WebActivity open(String url, String from) throws Exception {
		Intent intent = new Intent(app, WebActivity.class).putExtra("url", url).putExtra("rsName", "搜索-Garden tour").putExtra("from", from);
		WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// ShadowWebView only records the URL, so after checking it the page callbacks are invoked
		// by hand.
		ShadowWebView webView = shadowOf(activity.mWebView);
		assertEquals(url, webView.getLastLoadedUrl());
		webView.getWebViewClient().onPageStarted(activity.mWebView, url, null);
		webView.getWebViewClient().onPageFinished(activity.mWebView, url);
		// Waits until the server has parsed this URL and the activity has cleared mParseUrl.
		waitFor(() -> web.search.parsedPages.contains(url) && activity.mParseUrl == null);
		return activity;
	}

	private int collected(String url) {
		// Counts rows for the page's web URL; the cursor is closed after counting.
		Cursor cursor = app.getContentResolver().query(DataBaseHelper.VideoCollect.CONTENT_URI, null, "webUrl=?", new String[] {url}, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private void collectOrUncollect(WebActivity activity) throws Exception {
		// After the click, the test joins the activity's private mCollectThread for up to 5 s, so
		// the database write is done before rows are counted.
		activity.findViewById(R.id.collect_video).performClick();
		((Thread) ReflectionHelpers.getField(activity, "mCollectThread")).join(5000);
	}

	@Test
	public void pageCollectedThenPushedToTheTvAndTheRemoteOpens() throws Exception {
		onWifi(true);
		String url = page(web, "/show/v_7.html", "<title>Garden tour</title><video src=\"http://127.0.0.1/media/7.mp4\"></video>");
		tv = connectTv("Lounge");
		WebActivity activity = open(url, null);
		// The middle toolbar text must be the rsName extra unchanged.
		assertEquals("搜索-Garden tour", ((TextView) activity.getTBMiddleText()).getText().toString());
		// mVideoToken must be the src of the page's video tag.
		assertEquals("http://127.0.0.1/media/7.mp4", activity.mVideoToken);

		// Collecting twice toggles: one row, then none.
		collectOrUncollect(activity);
		assertEquals(1, collected(url));
		collectOrUncollect(activity);
		assertEquals(0, collected(url));

		activity.findViewById(R.id.post_video).performClick();
		// The push must reach the TV as SKY_COMMAND_CALL_PLAYER carrying the page's video URL.
		tv.waitFor("SKY_COMMAND_CALL_PLAYER", 0, 5000);
		assertEquals("http://127.0.0.1/media/7.mp4", tv.mediaUrl());
		waitFor(() -> activity.popResultView.isShown());
		assertEquals(app.getString(R.string.push_ok), ((TextView) activity.findViewById(R.id.popu_activity_result)).getText().toString());
		// Two seconds after the push_ok result shows, TVMonitor must have been started without any
		// tap; the monitor button then starts it too.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(TVMonitor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.monitor).performClick();
		assertEquals(TVMonitor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutTvTheWizardOpensAndARoamingConnectionIsTold() throws Exception {
		onWifi(false);
		String url = page(web, "/show/v_8.html", "<a href=\"http://127.0.0.1/media/8.m3u8\">watch</a>");
		WebActivity activity = open(url, "DongleMonitor");
		// On a mobile network, the latest dialog must be showing and hold an OK button.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing() && tip.findViewById(R.id.btn_ok) != null);

		activity.findViewById(R.id.post_video).performClick();
		Intent wizard = shadowOf(activity).getNextStartedActivity();
		assertEquals(CopyDongleConfigActivity.class.getName(), wizard.getComponent().getClassName());
		// The wizard gets the link's address as media_url, and the last started service carries
		// the stop_always_search operation.
		assertEquals("http://127.0.0.1/media/8.m3u8", wizard.getStringExtra("media_url"));
		List<Intent> services = shadowOf(app).getAllStartedServices();
		assertEquals("stop_always_search", services.get(services.size() - 1).getStringExtra("service_oprate"));

		// a page without a video can't be pushed
		String plain = page(web, "/show/plain.html", "<p>text</p>");
		// Only onPageStarted is called for the new page; once it is parsed, a push must start
		// nothing and show the videourlerror toast.
		shadowOf(activity.mWebView).getWebViewClient().onPageStarted(activity.mWebView, plain, null);
		waitFor(() -> web.search.parsedPages.contains(plain) && activity.mParseUrl == null);
		activity.findViewById(R.id.post_video).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(app.getString(R.string.videourlerror), ShadowToast.getTextOfLatestToast());

		// opened from the dongle's monitor, the remote button goes back there
		activity.findViewById(R.id.monitor).performClick();
		// With from set to DongleMonitor, the remote button must finish the activity.
		assertTrue(activity.isFinishing());
	}
}
