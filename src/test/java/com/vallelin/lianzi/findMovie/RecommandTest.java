/*
 * Tests walk RecommandActivity's grid into MediaDetail and from there to the TV or to SkyPlayer,
 * with MediaHost standing in for the web side and the TV. Each screen is built by Robolectric from
 * the intent the one before it started, and MediaHost.until waits on asynchronous loads. The first
 * test follows a one-episode item through a TV push and the local player, which closes with a
 * toast. The second builds MediaDetail directly from a JSON "media" extra for a three-episode
 * serial and pushes an episode chosen from the popup list.
 */
package com.vallelin.lianzi.findMovie;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.webSDK.webservice.RestClient;
import com.vallelin.lianzi.MediaHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.video.player.SkyPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The gateway's latest movies; one pushed to the TV, or opened in the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class RecommandTest {
	/**
	 * Provides host.web (its catalogue and address) and host.tv (what the TV was handed), both
	 * used in the asserts.
	 */
	@Rule
	public MediaHost host = new MediaHost("tv", "tvos.service.example");

	@Before
	public void setUp() throws Exception {
		// RestClient keeps the session statically; it is set before each test, ahead of any
		// screen's requests.
		RestClient.setSession("YOUR_SESSION_ID");
	}

	@Test
	public void listsTheLatestPushesOneAndOpensThePlayer() throws Exception {
		// The TV is connected before any screen exists, so the detail page's TV button has a
		// device to push to.
		host.connect();
		final RecommandActivity recommended = Robolectric.buildActivity(RecommandActivity.class).setup().get();
		final GridView grid = (GridView) recommended.findViewById(R.id.gridview);
		// The grid gets its adapter once the latest list arrives, one cell for each catalogue
		// entry.
		MediaHost.until(() -> grid.getAdapter() != null);
		assertEquals(host.web.media.catalogue.size(), grid.getAdapter().getCount());
		View newest = grid.getAdapter().getView(0, null, grid);
		assertEquals("The Red Kite", ((TextView) newest.findViewById(R.id.item_title)).getText().toString());
		newest.findViewById(R.id.item_icon).performClick();

		final MediaDetail detail = Robolectric.buildActivity(MediaDetail.class, shadowOf(recommended).getNextStartedActivity()).setup().get();
		MediaHost.until(() -> detail.findViewById(R.id.md_play_tv) != null);
		assertEquals("Tom Wu", ((TextView) detail.findViewById(R.id.md_director)).getText().toString());
		// The detail page lists one episode for this item, so the TV button pushes straight away,
		// unlike the three-episode serial below, which opens a picker.
		MediaHost.until(() -> episodes(detail.getWindow().getDecorView()) == 1);
		detail.findViewById(R.id.md_play_tv).performClick();
		// The single episode is index 0, giving /video/2002/0.html.
		MediaHost.until(() -> ("http://" + host.web.host() + "/video/2002/0.html").equals(host.tv.mediaUrl()));

		detail.findViewById(R.id.md_play_local).performClick();
		Intent toPlayer = shadowOf(detail).getNextStartedActivity();
		assertEquals(SkyPlayer.class.getName(), toPlayer.getComponent().getClassName());
		assertEquals(0, toPlayer.getIntExtra("current_index", -1));
		final SkyPlayer player = Robolectric.buildActivity(SkyPlayer.class, toPlayer).setup().get();
		// The playback SurfaceView is the last child of movie_play_id.
		SurfaceView surface = (SurfaceView) ((ViewGroup) player.findViewById(R.id.movie_play_id)).getChildAt(
				((ViewGroup) player.findViewById(R.id.movie_play_id)).getChildCount() - 1);
		// Robolectric never creates a real surface, so the test calls every registered
		// surfaceCreated itself to start the player.
		for (SurfaceHolder.Callback created : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			created.surfaceCreated(surface.getHolder());
		}
		// the address of the page goes to the native videoparse library, which cannot load here
		MediaHost.until(() -> player.isFinishing());
		assertEquals("视频地址解析失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSerialOnTheTvIsPickedByEpisode() throws Exception {
		host.connect();
		JSONObject bear = new JSONObject();
		bear.put("id", "2001");
		bear.put("title", "Little Bear");
		bear.put("source", "standin");
		bear.put("director", "Ann Lee");
		bear.put("actor", "Bo Chen");
		// The detail page reads the media as a JSON string from the "media" extra, which here
		// carries the fields a grid item would.
		final MediaDetail detail = Robolectric.buildActivity(MediaDetail.class, new Intent().putExtra("media", bear.toJSONString())).setup().get();
		MediaHost.until(() -> episodes(detail.getWindow().getDecorView()) == 3);
		detail.findViewById(R.id.md_play_tv).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView episodes = (ListView) picker.getContentView();
		// Picking list position 1 pushes episode 2: the URL ends /video/2001/2.html and the name
		// is "Little Bear 2".
		episodes.performItemClick(episodes.getChildAt(1), 1, 1);
		MediaHost.until(() -> ("http://" + host.web.host() + "/video/2001/2.html").equals(host.tv.mediaUrl()));
		assertEquals("Little Bear 2", host.tv.mediaName());
		// Choosing an episode also closes the picker.
		assertFalse(picker.isShowing());
	}

	/** The episodes the detail page's series page lists (-1 before it lists them). */
	private static int episodes(View view) {
		// Searches depth-first and returns the first ListView that has an adapter; a ListView
		// without one yields -1, and the search moves on to its siblings.
		if (view instanceof ListView) {
			return ((ListView) view).getAdapter() == null ? -1 : ((ListView) view).getAdapter().getCount();
		}
		// The instanceof check in the loop condition ends the search for leaf views, which then
		// fall through to -1.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			int found = episodes(((ViewGroup) view).getChildAt(i));
			if (found >= 0) {
				return found;
			}
		}
		return -1;
	}
}
