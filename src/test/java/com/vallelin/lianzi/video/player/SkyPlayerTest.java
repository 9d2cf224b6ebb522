/*
 * Opens SkyPlayer on a list of live channels or recorded programmes, passed as a JSON array and
 * positioned at the second item. It starts playback by firing the surface's creation callbacks and
 * reads the title from the controls popup. Each test plays, recreates the activity and plays
 * again, so the item and its address must survive recreation. ShadowMediaPlayer plays only
 * addresses given media info, so playing shows that the right item's URL was used.
 */
package com.vallelin.lianzi.video.player;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.EpgProgram;
import com.vallelin.lianzi.MediaHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.video.player.model.SkyDSPMediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player on live channels and recorded programmes, also after it is recreated. */
@RunWith(RobolectricTestRunner.class)
public class SkyPlayerTest {

	/** The player on the list as a JSON array, at the second item. */
	private static ActivityController<SkyPlayer> open(SkyDSPMediaType location, Object... items) {
		// The location, the list as JSON and index 1 are sent as intent extras; fastjson writes
		// each item's name and url fields into the array.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkyPlayer.class)
				.putExtra("media_location", location)
				.putExtra("data", JSON.toJSONString(Arrays.asList(items)))
				.putExtra("current_index", 1);
		return Robolectric.buildActivity(SkyPlayer.class, intent).setup();
	}

	/**
	 * Creates the player's surface, which starts the current item, and returns the title its
	 * controls show once it plays. Only this address is playable.
	 */
	private static String play(final SkyPlayer player, String url) throws Exception {
		// Registers a 600000 ms duration for this address alone; the shadow player has media info
		// for no other source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ViewGroup root = (ViewGroup) player.findViewById(R.id.movie_play_id);
		// The player's surface is taken as the last child of the root layout.
		SurfaceView surface = (SurfaceView) root.getChildAt(root.getChildCount() - 1);
		// Calls every callback registered on the fake holder, as the system does when a surface
		// appears; this is what starts the current item.
		for (SurfaceHolder.Callback created : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			created.surfaceCreated(surface.getHolder());
		}
		// Waits until the controls window exists and is showing, and only then checks playing and
		// reads the title.
		MediaHost.until(() -> player.mSkyWindow != null && player.mSkyWindow.isShowing());
		assertTrue(player.isPlaying());
		return ((TextView) player.mSkyWindow.getContentView().findViewById(R.id.title)).getText().toString();
	}

	private static EpgChannel channel(String name, String url) {
		EpgChannel channel = new EpgChannel();
		channel.ch_name = name;
		channel.ch_url = url;
		return channel;
	}

	@Test
	public void aRecreatedPlayerStillPlaysItsChannel() throws Exception {
		ActivityController<SkyPlayer> screen = open(SkyDSPMediaType.ONLINE_CHANNEL,
				channel("News", "http://127.0.0.1/live/news.m3u8"), channel("Sport", "http://127.0.0.1/live/sport.m3u8"));
		// Index 1 is Sport, so its name and its address are what the player uses.
		assertEquals("Sport", play(screen.get(), "http://127.0.0.1/live/sport.m3u8"));
		// turned on its side
		screen.recreate();
		// The recreated activity is a new instance and has to be played again from its surface.
		assertEquals("Sport", play(screen.get(), "http://127.0.0.1/live/sport.m3u8"));
	}

	private static EpgProgram program(String name, String url) {
		EpgProgram program = new EpgProgram();
		program.pg_name = name;
		// Programmes carry their address in ch_url, the same field name as channels, while the
		// title comes from pg_name.
		program.ch_url = url;
		return program;
	}

	@Test
	public void aRecreatedPlayerStillPlaysItsProgramme() throws Exception {
		ActivityController<SkyPlayer> screen = open(SkyDSPMediaType.ONLINE_PROGRAM,
				program("Morning News", "http://127.0.0.1/vod/morning.m3u8"), program("Cup Final", "http://127.0.0.1/vod/final.m3u8"));
		assertEquals("Cup Final", play(screen.get(), "http://127.0.0.1/vod/final.m3u8"));
		screen.recreate();
		assertEquals("Cup Final", play(screen.get(), "http://127.0.0.1/vod/final.m3u8"));
	}
}
