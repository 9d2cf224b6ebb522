/*
 * Tests NewSearchActivity under Robolectric against WebStandIn, with the gateway host
 * tvos.service.example pointed at it and RestClient given a session. tearDown stops any connected
 * TV, clears the session and stops the server. The search helper fills searchEdit and clicks the
 * first child of searchPan. The row helper turns a result row into a channel name, a media title
 * or a NoneType name, so rows can be compared as strings. The tests cover history storage, result
 * clicks that open a page or push to a TV, the hot list when nothing is found, and the fail view
 * when the session is missing.
 */
package com.vallelin.lianzi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.obbetia.webSDK.webservice.RestClient;
import com.vallelin.lianzi.data.SearchData;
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
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NewSearchActivity: history, channels and media found through the gateway, a media page opened, a channel pushed, the hot list. */
@RunWith(RobolectricTestRunner.class)
public class NewSearchActivityTest {
	@Rule
	public final TestRule services = AppHost.services();
	private final Application app = RuntimeEnvironment.getApplication();
	private WebStandIn web;
	private DeviceStandIn tv;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere("tvos.service.example");
		RestClient.setSession("session-1");
		AppHost.bindMainService();
	}

	@After
	public void tearDown() throws Exception {
		// tv is set only when a test connects a device, so it can be null here.
		if (tv != null) {
			DeviceLoopback.stop(tv);
		}
		// The session is static state, so it is cleared for the next test.
		RestClient.setSession("");
		web.stop();
	}

	private void search(NewSearchActivity activity, String keyword) {
		activity.searchEdit.setText(keyword);
		// Clicking the first child of searchPan starts the search with the text in searchEdit.
		activity.searchProcess.searchPan.getChildAt(0).performClick();
	}

	private static String row(ListView list, int position) {
		SearchData data = (SearchData) list.getItemAtPosition(position);
		// Channel rows give ch_name, media rows give title, and any other type gives the name of
		// its NoneType value, such as NO_SEARCH_RESULT.
		return data.getType() == SearchData.CHANNEL_TYPE ? data.getChannel().ch_name
				: data.getType() == SearchData.MEDIA_TYPE ? data.getMedia().title : data.getNoneType().name();
	}

	@Test
	public void keywordFindsChannelsAndMediaThatOpenAPageOrPlayOnTheTv() throws Exception {
		// History is kept as a JSON array string under search_history in the SP file; seeding one
		// entry makes the history list show when the activity opens.
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("search_history", "[\"cartoon\"]").commit();
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		ListView history = (ListView) activity.findViewById(R.id.search_history_list);
		assertTrue(activity.findViewById(R.id.historyLayout).isShown());
		assertEquals("cartoon", history.getItemAtPosition(0));

		search(activity, "news");
		ListView results = (ListView) activity.findViewById(R.id.search_result_list);
		// Results arrive asynchronously, so waitFor polls until the list shows four rows; the
		// first three are compared below.
		WebActivityTest.waitFor(() -> results.isShown() && results.getCount() == 4);
		assertEquals("News One|News Two|News of the week", row(results, 0) + "|" + row(results, 1) + "|" + row(results, 2));
		// The new keyword goes to the front of the stored history, ahead of the seeded entry.
		assertEquals("[\"news\",\"cartoon\"]", app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("search_history", null));

		// Row 2 is a media row; its click opens WebActivity with the media page URL and an rsName
		// made of a fixed prefix and the title.
		results.performItemClick(null, 2, 0);
		WebActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://" + web.host() + "/video/3001/0.html", page.getStringExtra("url"));
		assertEquals("搜索-News of the week", page.getStringExtra("rsName"));

		// a channel with no TV connected: connect one first
		results.performItemClick(null, 0, 0);
		assertEquals(ConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// connectTv returns the connected device, kept in tv so that tearDown stops it; clicking
		// the same channel row again now pushes it to the device.
		tv = WebActivityTest.connectTv("Study");
		results.performItemClick(null, 0, 0);
		// Waits up to 5000 ms for the device to get the player command, then checks the pushed
		// stream URL and the toast.
		tv.waitFor("SKY_COMMAND_CALL_PLAYER", 0, 5000);
		assertEquals("http://127.0.0.1/live/1.m3u8", tv.mediaUrl());
		assertEquals(app.getString(R.string.has_push), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noMediaFoundShowsTheHotListAndAnEmptyKeywordIsNotSearched() throws Exception {
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
		// A keyword of only spaces starts nothing: the loading view stays hidden, the history
		// layout is hidden, and nothing is saved to history.
		search(activity, "   ");
		assertTrue(!activity.findViewById(R.id.search_loading).isShown() && !activity.findViewById(R.id.historyLayout).isShown());
		assertNull(app.getSharedPreferences("SP", Context.MODE_PRIVATE).getString("search_history", null));

		search(activity, "weather");
		ListView results = (ListView) activity.findViewById(R.id.search_result_list);
		WebActivityTest.waitFor(() -> results.isShown());
		// With no media found, the first row is the NO_SEARCH_RESULT marker, followed by the hot
		// list.
		assertEquals("NO_SEARCH_RESULT|Cartoon hour|News of the week|Evening film",
				row(results, 0) + "|" + row(results, 1) + "|" + row(results, 2) + "|" + row(results, 3));

		// the gateway refuses calls without a session: nothing found, not even the hot list
		RestClient.setSession("");
		search(activity, "weather");
		// The fail view shows in place of any result rows.
		WebActivityTest.waitFor(() -> activity.findViewById(R.id.search_fail).isShown());
	}
}
