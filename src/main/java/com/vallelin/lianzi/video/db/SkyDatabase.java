/*
 * Keeps the video app's local SQLite data: playback history, video and live-channel favorites, and
 * a cached category list, all in four tables that the nested helper creates. Every public
 * operation follows the same pattern: open() builds a fresh helper and a writable database, the
 * query or write runs, and then the database or helper is closed before returning. Media objects
 * are stored as fastjson text and parsed back on read, while live channels are split into plain
 * columns. insertOrUpdate writes history rows that getPlayedTime, getCurrentMediaIndex,
 * retriverHistory and getOldHistoryData read back, keyed by the parent media id.
 */
package com.vallelin.lianzi.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.webservice.resource.Category;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkyDatabase {

    /**
     * Category cache: _id holds the category id and _name must be unique, so two categories with
     * the same name cannot both be stored by insertData.
     */
    public static final String DB_TABLE_CATEGORY = "CREATE TABLE IF NOT EXISTS category_info(_id integer primary key,_name String unique not null,_category not null,_insert_date not null)";

    // 历史记录
    public static final String DB_CREATE_HISTORY = "CREATE TABLE IF NOT EXISTS history_info ("
            + "_id integer primary key autoincrement, "
            + "parentID String unique not null,"
            + "mediaID String unique not null,"
            + "_title String not null,"
            + "currentTime int,"
            + "Duration int,"
            + "_index int,"
            + "parentJson String,"
            + "_date String)";

    // 收藏表
    public static final String DB_CREATE_FAVORITE = "CREATE TABLE IF NOT EXISTS favorite_info("
            + "_id integer primary key autoincrement,"
            + "media_id String unique not null,"
            + "media_content String,"
            + "collect_date)";

    // 直播收藏表
    public static final String DB_CREATE_TV_FAVORITE = "CREATE TABLE IF NOT EXISTS favorite_tv("
            + "_id integer primary key autoincrement,"
            + "channel_id String unique not null,"
            + "channel_name String,"
            + "channel_icon String,"
            + "channel_play String,"
            + "collect_date)";

    public static final String DB_NAME = "sky_media.db3";
    public static final int DB_VERSION = 2;

    static String TAG = "SkyVideoPlayer";
    private Context mContext = null;
    /**
     * Replaced by every open() call, so close() only reaches the helper created by the most recent
     * open().
     */
    private SkyDBHelper mDBHelper = null;

    public SkyDatabase(Context context) {
        mContext = context;
    }

    /**
     * Returns false when the insert fails, for example when media_id already exists:
     * SQLiteDatabase.insert reports the unique-constraint failure as -1 rather than throwing.
     */
    public boolean addFavorite(Media model) {

        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("media_id", model.id);
        values.put("media_content", JSON.toJSONString(model));
        values.put("collect_date", CommonUtils.currentDate());

        long rowId = db.insert("favorite_info", null, values);
        close();
        return !(rowId == -1);
    }

    /**
     * Same duplicate rule as addFavorite, keyed on channel_id: adding channel "5" twice yields
     * rowId -1 the second time and so false.
     */
    public boolean addTvFavorite(EpgChannel program) {

        SQLiteDatabase db = open();
        ContentValues values = new ContentValues();
        values.put("channel_id", program.ch_id);
        values.put("channel_name", program.ch_name);
        values.put("channel_icon", program.ch_img);
        values.put("channel_play", program.ch_url);
        values.put("collect_date", CommonUtils.currentDate());

        long rowId = db.insert("favorite_tv", null, values);
        Log.i("hq", "rowId=" + rowId);
        close();
        return !(rowId == -1);
    }

    /**
     * True when at least one favorite_info row matches; because media_id is unique the count is 0
     * or 1.
     */
    public boolean checkFavoriteExists(String videoId) {
        boolean exists = false;
        SQLiteDatabase db = open();
        String sql = "select * from favorite_info where media_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { videoId });
        if (cursor.getCount() != 0) {
            exists = true;
        }
        cursor.close();
        db.close();
        return exists;
    }

    public boolean checkTvFavoriteExists(String channelId) {
        boolean exists = false;
        SQLiteDatabase db = open();
        String sql = "select * from favorite_tv where channel_id = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { channelId });
        if (cursor.getCount() != 0) {
            exists = true;
        }
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Removes every history row in one delete with no where clause.
     */
    public void clearHistory() {
        SQLiteDatabase db = open();
        db.delete("history_info", null, null);
        mDBHelper.close();
    }

    public void close() {
        mDBHelper.close();
    }

    /**
     * Each element is cast to String and used as a parentID. There is no transaction, so if a cast
     * fails part way, rows already deleted stay deleted and the remaining ids are skipped.
     */
    public void deleteItems(Set ids) {
        SQLiteDatabase db = open();
        try {
            Iterator iterator = ids.iterator();
            while (iterator.hasNext()) {
                db.delete("history_info", "parentID = ?", new String[] { (String) iterator.next() });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return;
    }

    /**
     * Rebuilds each favorite by parsing its media_content JSON, in the order the query returns the
     * rows.
     */
    public List fetchData() {
        List list = new ArrayList();
        SQLiteDatabase db = open();
        Cursor cursor = db.query("favorite_info", null, null, null, null, null,
                null);
        while (cursor.moveToNext()) {
            Media media = JSON.parseObject(
                    cursor.getString(cursor.getColumnIndex("media_content")),
                    Media.class);
            list.add(media);
        }
        cursor.close();
        db.close();
        Log.i("cody", JSON.toJSONString(list));
        return list;
    }

    /**
     * Maps category name to category id (both as strings). Returns null, not an empty map, when
     * the table has no rows, so callers must check for null.
     */
    public Map getCatogory() {
        Map map = null;
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery(
                "select _id,_name from category_info", null);
        Log.i("", "count = " + cursor.getCount());
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return map;
        }

        map = new HashMap();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("_name"));
            // Despite the variable names, the key is _name and the value is _id.
            String jsonStr = cursor.getString(cursor.getColumnIndex("_id"));
            map.put(id,jsonStr);
        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Reads the saved episode index for a parent. It returns 0 both when no row exists and when an
     * exception occurs, so 0 does not prove a row was saved.
     */
    public int getCurrentMediaIndex(String parentID) {
        int result = 0;
        SQLiteDatabase db = open();
        Cursor cursor = null;
        try {
            cursor = db.query("history_info", null, "parentID = ?",
                    new String[] { parentID }, null, null, null);
            if (cursor.moveToNext()) {
                result = cursor
                        .getInt(cursor.getColumnIndex("_index"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }

    /**
     * Both ids must match the same row; if the parent's history now points at a different episode,
     * the result is 0 and playback starts from the beginning.
     */
    public int getPlayedTime(String mediaID, String parentID) {
        int playedTime = 0;
        SQLiteDatabase db = open();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select currentTime from history_info where mediaID = ? and parentID = ?", new String[] {mediaID, parentID});
            if (cursor.moveToFirst()) {
                playedTime = cursor.getInt(cursor.getColumnIndex("currentTime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBHelper.close();
        }
        return playedTime;
    }

    public List getTvFavorite() {
        List list = new ArrayList();
        SQLiteDatabase db = open();
        Cursor cursor = db.query("favorite_tv", null, null, null, null, null,
                null);
        while (cursor.moveToNext()) {
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channel_name = cursor.getString(cursor.getColumnIndex("channel_name"));
            String channel_icon = cursor.getString(cursor.getColumnIndex("channel_icon"));
            String channel_play = cursor.getString(cursor.getColumnIndex("channel_play"));
            EpgChannel program = new EpgChannel();
            program.ch_id = channel_id;
            program.ch_name = channel_name;
            program.ch_img = channel_icon;
            program.ch_url = channel_play;
            list.add(program);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Only the channel_id column is read, giving ids in the same order as getTvFavorite; an empty
     * table gives a zero-length array.
     */
    public String[] getTvFavoriteIds() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = open();
        Cursor cursor = db.query("favorite_tv", null, null, null, null, null,
                null);
        while (cursor.moveToNext()) {
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            list.add(channel_id);
        }
        cursor.close();
        db.close();
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Replaces the whole category cache. The delete and inserts share one transaction, so a thrown
     * exception rolls back the delete too and the old categories survive. An insert that fails on
     * a duplicate _name only returns -1, so the rest are still committed.
     */
    public void insertData(List categoryList) {
        Log.i("", "insertData");
        SQLiteDatabase db = open();
        db.beginTransaction();
        try {
            db.execSQL("delete from category_info");
            Iterator it = categoryList.iterator();
            while (it.hasNext()) {
                Category category = (Category) it.next();
                ContentValues values = new ContentValues();
                values.put("_id", category.id);
                values.put("_name", category.category_name);
                values.put("_category", JSON.toJSONString(category));
                values.put("_insert_date", System.currentTimeMillis());
                long id = db.insert("category_info", null, values);
                Log.i("", "insertData id = " + id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Upserts the single history row for parent.id. The stored JSON, title, episode id, position
     * and index are refreshed on every call.
     */
    public void insertOrUpdate(Media parent, String mediaID, int currentTime,
                               int duration, int index) {
        SQLiteDatabase db = open();
        try {
            // add in history
            ContentValues values = new ContentValues();
            values.put("mediaID", mediaID);
            values.put("currentTime", currentTime);
            values.put("Duration", duration);
            values.put("_index", index);
            values.put("_title", parent.title);
            values.put("parentJson", JSON.toJSONString(parent));
            values.put("_date", System.currentTimeMillis());
            // The check runs on the same open handle, so no second helper is created during the
            // upsert.
            if (isCurrentMediaExist(db, parent.id)) {
                Log.i("", "insertOrUpdate update");
                db.update("history_info", values, "parentID = ?",
                        new String[] { parent.id });
            } else {
                Log.i("", "insertOrUpdate insert");
                // parentID is only needed on insert; on update the where clause already targets
                // it.
                values.put("parentID", parent.id);
                // Because mediaID is unique, inserting an episode id already recorded under
                // another parent fails with -1 and no new row is added.
                db.insert("history_info", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Expects an open database from the caller and leaves it open; only the cursor is closed here.
     */
    public boolean isCurrentMediaExist(SQLiteDatabase db, String id) {
        boolean exists = false;
        Cursor cursor = db.query("history_info",
                null, "parentID = ?", new String[] { id }, null, null, null);
        int count = cursor.getCount();
        Log.i("db", "isCurrentIDExist count" + count);
        cursor.close();
        Log.i("db", "isCurrentIDExist count" + count);
        if (count > 0) {
            exists = true;
        }
        return exists;
    }

    /**
     * Each call creates a new helper. Creation or upgrade of the schema, if needed, happens inside
     * getWritableDatabase.
     */
    public SQLiteDatabase open() {
        mDBHelper = new SkyDBHelper(mContext);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        return db;
    }

    /**
     * True only if a row was actually deleted, so removing an id that was never a favorite returns
     * false.
     */
    public boolean removeFavorite(String videoId) {
        SQLiteDatabase db = open();
        String whereCause = "media_id = ?";
        int rows = db.delete("favorite_info", whereCause,
                new String[] { videoId });
        Log.i("", "removeFavorite : " + rows);
        db.close();
        return rows > 0;
    }

    public boolean removeTvFavorite(String channelId) {
        SQLiteDatabase db = open();
        String whereCause = "channel_id = ?";
        int rows = db.delete("favorite_tv", whereCause,
                new String[] { channelId });
        Log.i("", "removeTvFavorite : " + rows);
        db.close();
        return rows > 0;
    }

    /**
     * Each row becomes a map from column name to its value read as a string. For example,
     * currentTime 1500 is stored under "currentTime" as "1500", and parentJson keeps the raw JSON
     * text.
     */
    public List retriverHistory() {
        List list = new ArrayList();
        SQLiteDatabase db = open();
        Cursor cursor = null;
        try {
            cursor = db.query("history_info", null, null, null, null, null, null);
            Log.i("db", "retriverHistory " + cursor.getCount());
            while (cursor.moveToNext()) {
                Log.i("cursor count ", "retriverHistory count = " + cursor.getCount());
                Map item = new HashMap();
                int columns = cursor.getColumnCount();
                for (int i = 0; i < columns; i++) {
                    item.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBHelper.close();
        }
        return list;
    }

    /**
     * The rows of history_info as HistoryData, for the provider's move of the history into its own
     * table: page address and source from the stored media, title and position from the row.
     */
    public List<HistoryData> getOldHistoryData() {
        // If parentJson is null or parses to null, url and source are left unset and only the
        // title and position are copied.
        List<HistoryData> list = new ArrayList<HistoryData>();
        SQLiteDatabase db = open();
        Cursor cursor = null;
        try {
            cursor = db.query("history_info", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                HistoryData history = new HistoryData();
                Media parent = JSON.parseObject(cursor.getString(cursor.getColumnIndex("parentJson")), Media.class);
                if (parent != null) {
                    history.setUrl(parent.url);
                    history.setSource(parent.source);
                }
                history.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
                history.setCurrentTime(cursor.getInt(cursor.getColumnIndex("currentTime")));
                list.add(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return list;
    }

    /**
     * Owns the schema: it creates the four tables on first open and handles version changes.
     */
    public static class SkyDBHelper extends SQLiteOpenHelper
    {

        public SkyDBHelper(Context context)
        {
            // The database file name and version 6 are given here as literals. Opening a file
            // stored with a lower version triggers onUpgrade.
            super(context, "sky_media.db3", null, 6);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SkyDatabase.DB_CREATE_HISTORY);
            db.execSQL(SkyDatabase.DB_CREATE_FAVORITE);
            db.execSQL(SkyDatabase.DB_CREATE_TV_FAVORITE);
            db.execSQL(SkyDatabase.DB_TABLE_CATEGORY);
        }

        /**
         * Any version change drops and recreates every table, so history, favorites and cached
         * categories are all lost rather than migrated.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS history_info");
            db.execSQL("DROP TABLE IF EXISTS favorite_info");
            db.execSQL("DROP TABLE IF EXISTS favorite_tv");
            db.execSQL("DROP TABLE IF EXISTS category_info");
            onCreate(db);
        }
    }
}
