package com.vallelin.lianzi.collect;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.EPG.PushHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.lianzi.provider.Web;
import com.vallelin.lianzi.provider.WebCollectUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.login.UserInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites screen, logged out (the provider's rows) and logged in (the server's); once closed,
 * it no longer hears the service's device events.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

	@Rule
	public final PushHost host = new PushHost();

	@After
	public void logOut() {
		// UserInfo.getCurUser() outlives a single test, so without this reset a login set by one
		// test would carry into the next; both the flag and the name are put back.
		UserInfo.getCurUser().setLogined(false);
		UserInfo.getCurUser().setName(UserInfo.NOLOGINUID);
	}

	/** As the player keeps a favourite. */
	private static void collect(String uid, String vid, String episode, String title, String date) {
		// Only uid decides whose list a row joins: the logged-out test shows the two "nologin"
		// rows and never the "someone" row.
		ContentValues values = new ContentValues();
		values.put("source", "catalogue");
		values.put("title", title);
		values.put("webUrl", "http://127.0.0.1/page/" + vid);
		values.put("image", "");
		values.put("vid", vid);
		values.put("episode", episode);
		values.put("date", date);
		values.put("uid", uid);
		// Writes straight into the provider, so the screen finds the rows as soon as it first
		// loads.
		RuntimeEnvironment.getApplication().getContentResolver().insert(DataBaseHelper.VideoCollect.CONTENT_URI, values);
	}

	@Test
	public void loggedOutFavouritesPlayPushDelete() throws Exception {
		// 1001 is dated a day after 2002, and the assertion below expects it at position 0, so the
		// list shows the newest first.
		collect("nologin", "1001", "0", "Stand-in video", "2024-05-02 10:00:00");
		collect("nologin", "2002", "3", "Cartoon", "2024-05-01 10:00:00");
		collect("someone", "3003", "0", "Not mine", "2024-05-03 10:00:00");
		final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// wAdapter stays null until the first load finishes, so the wait checks it before counting
		// rows: two rows, not three.
		PushHost.waitFor("two rows", () -> activity.wAdapter != null && activity.listView.getChildCount() == 2);
		assertEquals("1001", ((Web) activity.wAdapter.getItem(0)).getVid());
		View push = activity.listView.getChildAt(0).findViewById(R.id.push);
		// With no TV connected yet, every row's push button is hidden.
		assertEquals(View.GONE, push.getVisibility());

		// A TV connects: the rows are drawn again, now with their push button.
		final DeviceStandIn tv = host.connectTv();
		PushHost.waitFor("push shown", () -> activity.listView.getChildAt(0).findViewById(R.id.push).getVisibility() == View.VISIBLE);

		activity.listView.getChildAt(0).findViewById(R.id.push).performClick();
		PushHost.waitFor("pushed", () -> ("http://" + host.web.host() + "/video/1001/0.html").equals(tv.mediaUrl()));
		assertEquals("Stand-in video", tv.mediaName());
		// Three seconds of main-looper time pass before the test looks for the player, which is
		// started with playmode 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent control = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), control.getComponent().getClassName());
		assertEquals(0, control.getIntExtra("playmode", -1));

		// Tapping the row's content starts playback of that favourite, and the stored episode
		// string "3" arrives as the int extra 3.
		PushHost.tap(activity.listView.getChildAt(1).findViewById(R.id.myCollectView));
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("2002", play.getStringExtra("vid"));
		assertEquals(3, play.getIntExtra("episode", -1));

		// The row's right-hand button deletes it from both the adapter and the provider, so only
		// 1001 remains for "nologin".
		activity.listView.getChildAt(1).findViewById(R.id.right).performClick();
		PushHost.waitFor("one row", () -> activity.wAdapter.getCount() == 1);
		assertEquals(Arrays.asList("1001"), vids(WebCollectUtil.getCollectWeb(activity, "nologin")));

		// The last one gone, the list is loaded again a moment later: empty.
		activity.listView.getChildAt(0).findViewById(R.id.right).performClick();
		// Four seconds of looper time let the delayed reload run, after which the loading view
		// shows and the list has no children.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		PushHost.waitFor("empty", () -> activity.loading.getVisibility() == View.VISIBLE && activity.listView.getChildCount() == 0);
		assertEquals(0, WebCollectUtil.getCollectWeb(activity, "nologin").size());
	}

	@Test
	public void loggedInShowsDeletesAndClearsTheServersFavourites() throws Exception {
		// Each server entry carries only vid, episode and date; the names asserted later therefore
		// come from the host's media data.
		host.web.media.favourites.put("13800138000", new ArrayList<JSONObject>(Arrays.asList(favorite("1001", 0, "2024-05-01"),
				favorite("2001", 3, "2024-05-02"), favorite("2003", 0, "2024-05-03"))));
		// This phone-side row is there to show that a logged-in load empties the "nologin" table.
		collect("nologin", "4004", "0", "Kept on the phone", "2024-05-03 10:00:00");
		UserInfo.getCurUser().setName("13800138000");
		UserInfo.getCurUser().setLogined(true);

		final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// Three rows, all from the server; the phone row for 4004 is not among them.
		PushHost.waitFor("server's rows", () -> activity.wAdapter != null && activity.listView.getChildCount() == 3);
		// The server's list replaces the phone's table, sorted by date.
		assertEquals(0, WebCollectUtil.getCollectWeb(activity, "nologin").size());
		assertEquals("Stand-in video", ((Web) activity.wAdapter.getItem(0)).getName());
		// A serial's row is named with its episode appended: 2001 with episode 3 becomes "Little
		// Bear 第3集".
		assertEquals("Little Bear 第3集", ((Web) activity.wAdapter.getItem(1)).getName());
		// Rows loaded from the server carry the logged-in user's name as uid.
		assertEquals("13800138000", ((Web) activity.wAdapter.getItem(1)).getUid());

		activity.listView.getChildAt(1).findViewById(R.id.right).performClick();
		// The server's answer, which removes the row here, comes after the server has dropped it.
		PushHost.waitFor("deleted on the server", () -> host.web.media.favourites.get("13800138000").size() == 2
				&& activity.wAdapter.getCount() == 2);

		// The toolbar's right item asks for confirmation, and confirming empties both the adapter
		// and the server's list for this user.
		activity.getTBRightItem().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dailog_confirm_button).performClick();
		PushHost.waitFor("cleared", () -> activity.wAdapter.getCount() == 0);
		assertEquals(0, host.web.media.favourites.get("13800138000").size());
	}

	@Test
	public void loggedInWithTheServerUnreachableSaysSo() throws Exception {
		// closedPort() gives a loopback port with nothing listening, and lianzi.portal is set to
		// it before the activity is built, so the load cannot connect.
		System.setProperty("lianzi.portal", "127.0.0.1:" + closedPort());
		UserInfo.getCurUser().setName("13800138000");
		UserInfo.getCurUser().setLogined(true);
		final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		PushHost.waitFor("error shown", () -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.toast_connect_to_server_error), ShadowToast.getTextOfLatestToast());
		// When the load fails, no adapter is made.
		assertEquals(null, activity.wAdapter);
	}

	@Test
	public void destroyedPageLeavesTheServicesDeviceEvents() throws Exception {
		ActivityController<CollectActivity> page = Robolectric.buildActivity(CollectActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		CollectActivity activity = page.get();
		// The binder from onBind(null) exposes the service's TVAdaptation, whose handleInfo passes
		// device events to the pages registered for them.
		TVAdaptation adaptation = ((MainServiceBinder) host.service.onBind(null)).getTVOperation();
		int disconnected = HandlerCommand.DEVICE_DISCONNECTED.ordinal();
		adaptation.handleInfo(HandlerCommand.DEVICE_DISCONNECTED, null);
		// The page's mDEHandler receives the event as a message whose what is the command's
		// ordinal.
		assertTrue(activity.mDEHandler.hasMessages(disconnected));
		// Draining the queue here means the check after destroy sees only the second event.
		shadowOf(Looper.getMainLooper()).idle();

		// Once the page is gone the service no longer sends it the device's events.
		page.destroy();
		adaptation.handleInfo(HandlerCommand.DEVICE_DISCONNECTED, null);
		assertFalse(activity.mDEHandler.hasMessages(disconnected));
	}

	/**
	 * Port 0 lets the system choose a free loopback port; try-with-resources closes the socket
	 * before the number is returned, so nothing is listening there.
	 */
	private static int closedPort() throws Exception {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	private static JSONObject favorite(String vid, int episode, String date) {
		// fastjson's JSONObject(true) keeps keys in insertion order.
		JSONObject favorite = new JSONObject(true);
		favorite.put("vid", vid);
		favorite.put("episode", episode);
		favorite.put("date", date);
		return favorite;
	}

	/**
	 * getCollectWeb returns a raw List, so each element is cast to Web to read its vid.
	 */
	private static List<String> vids(List webs) {
		List<String> vids = new ArrayList<String>();
		for (Object web : webs) {
			vids.add(((Web) web).getVid());
		}
		return vids;
	}
}
