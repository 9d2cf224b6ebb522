package com.vallelin.lianzi.EPG;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.vallelin.lianzi.ConnectActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.video.db.SkyDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live channels by type, programmes with their times, channel favourites, pushing a channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LiveActivityTest {

	@Rule
	public final PushHost host = new PushHost();

	@Before
	public void setUp() throws Exception {
		// The gateway hosts the live screen names: the channel list's, the entry point's, the hot list's.
		host.web.pointSettingsHere("tvos.example", "tvos.service.example", "tvos.skysrt.com");
		// This screen's channels, in place of the seed's.
		List<JSONObject> channels = host.web.resources.get("00061");
		// The seeded entries are removed, so only the four channels below are served.
		channels.clear();
		// Two channels share category 70012 and the other two have one category each. Four
		// channels plus three group headers give the 7 rows the tests wait for.
		channels.add(channel("11", "70012", "Central One"));
		channels.add(channel("12", "70012", "Central Two"));
		channels.add(channel("21", "70011", "Satellite"));
		channels.add(channel("31", "70013", "Local"));
		// Two programmes share the first type, and only the second of them carries a hot_program
		// value, which the hot programme view is expected to show.
		host.web.resources.get("00062").addAll(Arrays.asList(programme("12", "电视剧", "Family saga", null),
				programme("21", "电视剧", "Palace story", "temp"), programme("31", "新闻", "Headlines", null)));
		// The hub (MainActivity) opens the web SDK session at the app's start.
		RestClient.setSession("YOUR_SESSION_ID");
	}

	private static JSONObject channel(String id, String category, String name) {
		// The true argument makes this fastjson object keep insertion order.
		JSONObject channel = new JSONObject(true);
		channel.put("ch_id", id);
		channel.put("category_id", category);
		channel.put("ch_name", name);
		channel.put("ch_url", "http://127.0.0.1/live/" + id + ".m3u8");
		// ch_urls holds two addresses as a JSON string; the push test checks that the second one,
		// ending in "b.m3u8", reaches the TV's commands.
		channel.put("ch_urls", "[{\"ch_url\":\"http://127.0.0.1/live/" + id + ".m3u8\"},{\"ch_url\":\"http://127.0.0.1/live/" + id + "b.m3u8\"}]");
		channel.put("pg_name", "Now on " + name);
		// The row shows only the time part, 19:30.
		channel.put("start_time", "2024-05-01 19:30");
		return channel;
	}

	private static JSONObject programme(String channelId, String type, String name, String hot) {
		JSONObject programme = new JSONObject(true);
		programme.put("ch_id", channelId);
		programme.put("ch_name", "Channel " + channelId);
		programme.put("pg_name", name);
		programme.put("start_time", "2024-05-01 20:00");
		programme.put("type", type);
		// The hot_program key is added only when a value is given.
		if (hot != null) {
			programme.put("hot_program", hot);
		}
		return programme;
	}

	@Test
	public void channelsProgrammesFavouritesAndPush() throws Exception {
		final DeviceStandIn tv = host.connectTv();
		final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
		final ViewGroup pager = (ViewGroup) activity.findViewById(R.id.live_view_viewpager);
		// Waits for the pager's two pages and for seven rows in the first page's channel list.
		PushHost.waitFor("all channels", () -> pager.getChildCount() == 2
				&& ((ListView) pager.getChildAt(0).findViewById(R.id.chanel_chanellist)).getCount() == 7);
		ListView all = (ListView) pager.getChildAt(0).findViewById(R.id.chanel_chanellist);
		// Row 0 is the first group's header with its count of 2, and row 1 is that group's first
		// channel with its start time. Row 3 is the next header, after the group's two channels.
		assertEquals("央视", text(all.getChildAt(0), R.id.typeTextview));
		assertEquals("2", text(all.getChildAt(0), R.id.CountTextview));
		assertEquals("Central One", text(all.getChildAt(1), R.id.textView1));
		assertEquals("19:30", text(all.getChildAt(1), R.id.textView2));
		assertEquals("卫视", text(all.getChildAt(3), R.id.typeTextview));
		PushHost.waitFor("hot programme", () -> "Palace story".equals(((TextView) activity.findViewById(R.id.hot_program)).getText().toString()));

		// The second page: the type's programmes with their start times.
		ListView drama = (ListView) pager.getChildAt(1).findViewById(R.id.chanel_listview);
		PushHost.waitFor("drama", () -> drama.getChildCount() == 2);
		assertEquals("Channel 12", text(drama.getChildAt(0), R.id.textView1));
		assertEquals("20:00", text(drama.getChildAt(0), R.id.textView2));
		assertEquals("Family saga", text(drama.getChildAt(0), R.id.textView3));

		// A channel is kept among the favourites, then dropped again.
		final SkyDatabase favourites = new SkyDatabase(activity);
		// Row 2 is Central Two, ch_id 12; its right button toggles it in and out of the
		// favourites.
		View right = all.getChildAt(2).findViewById(R.id.right);
		right.performClick();
		PushHost.waitFor("kept", () -> favourites.checkTvFavoriteExists("12"));
		assertEquals("Central Two", ((EpgChannel) favourites.getTvFavorite().get(0)).ch_name);
		// Lets 3 s of main-looper time pass, so delayed runnables that the first tap posted run
		// before the second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		right.performClick();
		PushHost.waitFor("dropped", () -> !favourites.checkTvFavoriteExists("12"));

		// Pushing a channel asks the gateway for its addresses and plays it live on the TV.
		all.getChildAt(1).findViewById(R.id.push).performClick();
		PushHost.waitFor("live", () -> "http://127.0.0.1/live/11.m3u8".equals(tv.mediaUrl()));
		assertEquals(4, tv.kind());
		assertEquals("Central One", tv.mediaName());
		assertTrue(tv.commands().toString().contains("11b.m3u8"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After another 3 s of looper time, the popup's result text must be push_repeat.
		assertEquals(activity.getString(R.string.push_repeat), text(activity.getWindow().getDecorView(), R.id.popup_result_text));
	}

	@Test
	public void groupsFoldAndAPushWithoutATvAsksForOne() throws Exception {
		final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
		final ListView all = (ListView) activity.findViewById(R.id.chanel_chanellist);
		PushHost.waitFor("all channels", () -> all.getCount() == 7);
		// Tapping the first header folds its group: 7 rows become 5, because the two 70012
		// channels are hidden, and row 1 becomes the next header. A second tap brings back all 7.
		all.performItemClick(all.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, all.getCount());
		assertEquals("卫视", text(all.getChildAt(1), R.id.typeTextview));
		all.performItemClick(all.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, all.getCount());
		assertEquals("Central One", text(all.getChildAt(1), R.id.textView1));

		// With no TV connected, push starts ConnectActivity instead of pushing.
		all.getChildAt(1).findViewById(R.id.push).performClick();
		assertEquals(ConnectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutCentralChannelsTheSatelliteGroupFoldsAndOpensAgain() throws Exception {
		// Without the two 70012 channels, Satellite and Local with their two headers make 4 rows.
		// Folding the first group hides one row, leaving 3.
		host.web.resources.get("00061").removeIf(channel -> "70012".equals(channel.getString("category_id")));
		final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
		final ListView all = (ListView) activity.findViewById(R.id.chanel_chanellist);
		PushHost.waitFor("satellite and local channels", () -> all.getCount() == 4);
		all.performItemClick(all.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, all.getCount());
		all.performItemClick(all.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, all.getCount());
		assertEquals("Satellite", text(all.getChildAt(1), R.id.textView1));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
