/*
 * Tests LocalResource's video, picture and music tabs against a fake media store, MediaStoreRows,
 * registered under MediaStore.AUTHORITY, and against MediaHost's TV. Each media row points at a
 * real zero-filled file in a temporary folder, and the file's length is checked against
 * host.tv.fetchedBytes() to show the TV received the whole file after a push. The test seeds rows,
 * connects the TV, builds the activity, waits for its adapter's pages view0, view1 and view2, and
 * then pushes, opens or plays one item on each tab in turn.
 */
package com.vallelin.lianzi.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.vallelin.lianzi.MediaHost;
import com.vallelin.lianzi.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's videos, pictures and music by tab; a push hands the TV a URL of MainService's file server. */
@RunWith(RobolectricTestRunner.class)
public class LocalResourceTest {
	/**
	 * The folder lives under the external storage directory and is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(Environment.getExternalStorageDirectory());
	@Rule
	public MediaHost host = new MediaHost("tv");

	/** The phone's media store: rows as inserted, each query giving the asked columns. */
	public static class MediaStoreRows extends ContentProvider {
		final Map<String, List<ContentValues>> rows = new HashMap<>();

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		/**
		 * Delete and update change nothing and report zero rows.
		 */
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

		public Uri insert(Uri uri, ContentValues values) {
			List<ContentValues> table = rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
			// IDs start at 1 in each table: the first row gets 1 and the second 2, and the
			// returned Uri ends with that same number.
			values.put(MediaStore.MediaColumns._ID, table.size() + 1L);
			table.add(values);
			// Tells observers of the table that it changed, as a real provider would.
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(table.size()));
		}

		/**
		 * Selection, arguments and sort order are ignored, and rows come back in insertion order;
		 * projection must not be null because its length is read.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A table with no inserts yields an empty cursor.
			for (ContentValues row : rows.getOrDefault(uri.getPath(), new ArrayList<>())) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// A column that was never put comes back as null.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registered before each test, so the screen's media queries reach this provider.
		Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
	}

	private File file(String name, int size) throws Exception {
		File file = folder.newFile(name);
		// A zero-filled file of exactly size bytes, so the bytes the TV fetches can be compared
		// with it.
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	/**
	 * Every row gets the same duration of 61000 ms and the same date taken, whichever table it
	 * goes into; the size column matches the file written.
	 */
	private static void add(Uri table, String path, String title, long size) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.MediaColumns.DATA, path);
		row.put(MediaStore.MediaColumns.TITLE, title);
		row.put(MediaStore.MediaColumns.SIZE, size);
		row.put(MediaStore.Video.Media.DURATION, 61000L);
		row.put(MediaStore.Images.Media.DATE_TAKEN, 1700000000000L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
	}

	private static ListView list(View page, int id) throws Exception {
		// Waits until the tab page's ListView with this id has an adapter, then returns it.
		MediaHost.until(() -> page != null && ((ListView) page.findViewById(id)).getAdapter() != null);
		return (ListView) page.findViewById(id);
	}

	@Test
	public void listsByTabPushesThroughThePhonesServerAndPlays() throws Exception {
		File movie = file("my movie.mp4", 3000);
		add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, movie.getPath(), "My movie", 3000);
		add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("beach.jpg", 700).getPath(), "Beach", 700);
		File song = file("song.mp3", 500);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getPath(), "Song", 500);
		host.connect();

		final LocalResource screen = Robolectric.buildActivity(LocalResource.class).setup().get();
		MediaHost.until(() -> screen.mAdapter != null);
		// videos: a push is fetched from the phone; a tap opens the video
		ListView videos = list(screen.mAdapter.view0, R.id.media_list);
		// Position 1 holds the one video's row; the 3000 bytes fetched below confirm it is My
		// movie.
		View row = videos.getAdapter().getView(1, null, videos);
		row.findViewById(R.id.push_layout).performClick();
		MediaHost.until(() -> host.tv.fetchedBytes() == 3000);
		assertEquals("My movie", host.tv.mediaName());
		// Tapping the row starts an ACTION_VIEW intent whose type, video/mp4, follows the .mp4
		// file.
		videos.performItemClick(row, 1, 1);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());

		// pictures: the month's row pushes its picture
		((RadioButton) screen.findViewById(R.id.rb_local_image)).setChecked(true);
		// Checking the picture button moves the pager to page 1.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.local_viewpager)).getCurrentItem());
		ListView pictures = list(screen.mAdapter.view1, R.id.local_picture_list_below);
		// Position 2 in the picture list holds the row with Beach's thumbnail; the 700 fetched
		// bytes confirm it.
		pictures.getAdapter().getView(2, null, pictures).findViewById(R.id.local_picture_item_image1).performClick();
		MediaHost.until(() -> host.tv.fetchedBytes() == 700);
		assertEquals("Beach", host.tv.mediaName());

		// music: a push, and a tap plays the song on the phone
		((RadioButton) screen.findViewById(R.id.rb_local_music)).setChecked(true);
		ListView songs = list(screen.mAdapter.view2, R.id.local_list);
		row = songs.getAdapter().getView(1, null, songs);
		row.findViewById(R.id.push).performClick();
		MediaHost.until(() -> host.tv.fetchedBytes() == 500);
		// Robolectric's MediaPlayer only plays a source it has info for: 60000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		songs.performItemClick(row, 1, 1);
		assertTrue(screen.mAdapter.musicTask.hasMusic());
		// A freshly built view for the same row now shows the playing marker.
		assertEquals(View.VISIBLE, songs.getAdapter().getView(1, null, songs).findViewById(R.id.playing).getVisibility());
	}
}
