/*
 * Exercises the app's content provider only through a ContentResolver. The first test inserts,
 * updates, queries and deletes history and favourite rows. The upgrade tests first write an older
 * database by hand under the helper's DATABASE_NAME and set its version, so the provider's first
 * access runs the upgrade. They then check that old rows survive, that new columns read as null
 * and that later tables exist. The last test covers updating a circle by the row id in its URI, or
 * inserting it when no row has that id. Rows are read back with one, which requires exactly one
 * matching row.
 */
package com.vallelin.lianzi.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The content provider through a ContentResolver; the database's upgrade from an older version. */
@RunWith(RobolectricTestRunner.class)
public class SkyClientCenterProviderTest {

	/**
	 * A single resolver is opened for each test instance and used for every insert, query, update
	 * and delete.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void historyAndFavouritesInsertQueryUpdateDelete() {
		ContentValues history = new ContentValues();
		history.put("vid", "1001");
		history.put("title", "Stand-in video");
		history.put("episode", 2);
		history.put("currentTime", 5000);
		Uri row = resolver.insert(DataBaseHelper.History.CONTENT_URI, history);
		// The returned URI ends in the new row's id, which must be positive.
		assertTrue(Long.parseLong(row.getLastPathSegment()) > 0);
		ContentValues seen = new ContentValues();
		seen.put("currentTime", 9000);
		// The selection matches the inserted row on both vid and episode, so exactly one row
		// changes.
		assertEquals(1, resolver.update(DataBaseHelper.History.CONTENT_URI, seen, "vid = ? AND episode = ?", new String[] {"1001", "2"}));
		assertEquals("Stand-in video 9000", one(DataBaseHelper.History.CONTENT_URI, "vid = ?", "1001", "title", "currentTime"));

		ContentValues favourite = new ContentValues();
		favourite.put("uid", "nologin");
		favourite.put("vid", "1001");
		favourite.put("episode", "0");
		favourite.put("title", "Stand-in video");
		resolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, favourite);
		// The same user, video and episode again replaces the row.
		favourite.put("title", "Renamed");
		resolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, favourite);
		// Only one row is left for the user, and it has the newer title, so the second insert
		// replaced the first.
		assertEquals("Renamed", one(DataBaseHelper.VideoCollect.CONTENT_URI, "uid=? ", "nologin", "title"));

		assertEquals(1, resolver.delete(DataBaseHelper.VideoCollect.CONTENT_URI, "vid=? AND episode=? ", new String[] {"1001", "0"}));
		// A null selection deletes every history row; exactly one was left to delete.
		assertEquals(1, resolver.delete(DataBaseHelper.History.CONTENT_URI, null, null));
		assertEquals(0, resolver.query(DataBaseHelper.History.CONTENT_URI, null, null, null, null).getCount());
	}

	@Test
	public void upgradeFromVersionOneKeepsOldRows() {
		// Builds the version-1 schema and rows by hand in the file the provider opens.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(SkyClientCenterDataBaseHelper.DATABASE_NAME), null);
		old.execSQL("Create table functionInfo (functionId INTEGER,packageName TEXT,functionName TEXT)");
		old.execSQL("Create table message (id INTEGER PRIMARY KEY,name TEXT,message TEXT)");
		old.execSQL("Create table user (id INTEGER PRIMARY KEY,account TEXT)");
		old.execSQL("Create table homepageinfo (id INTEGER PRIMARY KEY,mediaId TEXT)");
		old.execSQL("insert into functionInfo values (7, 'com.example.fn', 'Weather')");
		old.execSQL("insert into message values (1, 'Ann', 'hello')");
		// Setting version 1 and closing makes the provider's next open run the upgrade from
		// version 1.
		old.setVersion(1);
		old.close();

		// The old row keeps its values. The column vsNote, added by the upgrade, reads as null,
		// which one appends as the text null.
		assertEquals("Weather null", one(DataBaseHelper.InfoData.CONTENT_URI, "functionId=?", "7", "functionName", "vsNote"));
		// The same check for the message table: the old message is kept and the added type column
		// is null.
		assertEquals("hello null", one(Uri.parse("content://com.vallelin.lianzi.provider/MessageData"), "id=?", "1", "message", "type"));
		// The tables of later versions are there.
		ContentValues history = new ContentValues();
		history.put("vid", "1001");
		history.put("title", "Stand-in video");
		resolver.insert(DataBaseHelper.History.CONTENT_URI, history);
		assertEquals("Stand-in video", one(DataBaseHelper.History.CONTENT_URI, "vid = ?", "1001", "title"));
		ContentValues wifi = new ContentValues();
		wifi.put("ssid", "Home");
		wifi.put("password", "secret");
		resolver.update(Uri.parse("content://com.vallelin.lianzi.provider/DongleWifiConfig"), wifi, null, null);
		// The query finds the row only if the DongleWifiConfig table exists after the upgrade.
		assertEquals("secret", one(Uri.parse("content://com.vallelin.lianzi.provider/DongleWifiConfig"), "ssid=?", "Home", "password"));
	}

	@Test
	public void afterTheUpgradeTwoEpisodesOfOneVideoAreBothFavourites() {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(SkyClientCenterDataBaseHelper.DATABASE_NAME), null);
		// An empty database marked version 11, so the upgrade starts from version 11.
		old.setVersion(11);
		old.close();
		for (String episode : new String[] {"1", "2"}) {
			ContentValues favourite = new ContentValues();
			favourite.put("uid", "nologin");
			favourite.put("vid", "2002");
			favourite.put("episode", episode);
			favourite.put("title", "Cartoon");
			resolver.insert(DataBaseHelper.VideoCollect.CONTENT_URI, favourite);
		}
		Cursor cursor = resolver.query(DataBaseHelper.VideoCollect.CONTENT_URI, null, "vid=?", new String[] {"2002"}, null);
		// Both rows remain: after this upgrade, rows that differ only in episode no longer replace
		// each other.
		assertEquals(2, cursor.getCount());
		cursor.close();
	}

	@Test
	public void aCircleUpdatesByTheRowIdInItsUriOrIsInsertedWhenMissing() {
		ContentValues circle = new ContentValues();
		circle.put("circleId", 7);
		circle.put("name", "Family");
		circle.put("msgCount", 0);
		Uri row = resolver.insert(DataBaseHelper.CircleInfo.CONTENT_URI, circle);
		ContentValues unread = new ContentValues();
		unread.put("msgCount", 3);
		// Updating through the row URI returned by insert selects that row by its id; one row
		// changes.
		assertEquals(1, resolver.update(row, unread, null, null));
		assertEquals("Family 3", one(DataBaseHelper.CircleInfo.CONTENT_URI, "circleId=?", "7", "name", "msgCount"));

		// No row has that id: the circle is inserted.
		ContentValues other = new ContentValues();
		other.put("circleId", 8);
		other.put("name", "Friends");
		// Row 999 does not exist, so the update inserts the values as a new row, which the query
		// then finds by circleId 8.
		resolver.update(Uri.withAppendedPath(DataBaseHelper.CircleInfo.CONTENT_URI, "999"), other, null, null);
		assertEquals("Friends", one(DataBaseHelper.CircleInfo.CONTENT_URI, "circleId=?", "8", "name"));
	}

	/** The columns of the one row the selection finds, joined by spaces. */
	private String one(Uri uri, String selection, String arg, String... columns) {
		Cursor cursor = resolver.query(uri, null, selection, new String[] {arg}, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		StringBuilder values = new StringBuilder();
		for (String column : columns) {
			values.append(values.length() == 0 ? "" : " ").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
		}
		cursor.close();
		return values.toString();
	}
}
