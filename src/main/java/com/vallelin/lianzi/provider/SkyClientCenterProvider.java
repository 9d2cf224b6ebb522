/*
 * Routes content URIs to SQLite tables of the helper's database. The static UriMatcher turns a URI
 * into an int code, and each of query, insert, update and delete switches on that code to pick a
 * table. For "/#" paths, each of them folds path segment 1 into the selection. The single dbHelper
 * is built in onCreate, and every operation opens its database from it. Several update codes go
 * through updateOrInsert, which tries an update first and inserts when no row matched, so update
 * can return either a row count or a new row id. Unmatched URIs throw in query, insert and update,
 * but make delete return 0.
 */
package com.vallelin.lianzi.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.vallelin.lianzi.util.LogUtil;
import com.vallelin.utils.Log;

/**
 * Maps content URIs under the com.vallelin.lianzi.provider authority to tables of the
 * SkyClientCenterDataBaseHelper database. Most tables have a plain path and a "/#" path whose
 * second segment selects a row.
 */
public class SkyClientCenterProvider extends ContentProvider{
	
	/**
	 * Match codes returned by URI_MATHER.match; each is distinct and non-negative, so none
	 * collides with UriMatcher.NO_MATCH (-1), which falls to a default case or, in delete, to no
	 * case at all.
	 */
	private static final int INFO_DATA = 0;
	private static final int INFO_DATA_ID = 1;
	private static final int INFO_FUNCTION = 2;
	private static final int INFO_FUNCTION_ID = 3;
	
	private static final int USER_FUNCTION = 4;
	private static final int USER_FUNCTION_ID = 5;
	private static final int USER_INFO = 6;
	private static final int USER_INFO_ID = 7;
	
	private static final int FILM_CATEGORY = 8;
	private static final int FILM_CATEGORY_ID = 9;
	private static final int FILM_CATEGORY_ICON_ID = 10;
	
	private static final int MESSAGE_DATA = 11;
    private static final int MESSAGE_DATA_ID = 12;
    
    private static final int CIRCLE_DATA = 13;
    private static final int CIRCLE_DATA_ID = 14;
    
    private static final int ATTENTION_DATA = 15;
    private static final int ATTENTION_DATA_ID = 16;

    private static final int VIDEO_DOWN = 17;
    private static final int VIDEO_DOWN_ID = 18;
    
    private static final int HOMEPAGE_INFO = 19;
    
    private static final int HOMEPAGEITEM_DATA = 20;
    
    private static final int ATTENTIONMSG_INFO = 21;
    private static final int ATTENTIONMSG_INFO_ID = 22;
    
    private static final int USER_RESERVE = 23;
    private static final int USER_RESERVE_ID = 24;
    
    private static final int DONGLE_WIFI_CONFIG = 25;

    private static final int HISTORY = 26;
    private static final int LIVE_COLLECT = 27;
    private static final int VIDEO_COLLECT = 28;
    private static final int WELCOME = 29;

	private static final UriMatcher URI_MATHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// The "#" wildcard matches only a numeric segment, so "InfoData/12" gives INFO_DATA_ID
		// while "InfoData/abc" gives NO_MATCH; FilmCategoryIcon is registered only in its "/#"
		// form.
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "InfoData", INFO_DATA);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "InfoData/#", INFO_DATA_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "InfoData_Function", INFO_FUNCTION);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "InfoData_Function/#", INFO_FUNCTION_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "userFunction", USER_FUNCTION);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "userFunction/#", USER_FUNCTION_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "User", USER_INFO);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "User/#", USER_INFO_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "FilmCategory", FILM_CATEGORY);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "FilmCategory/#", FILM_CATEGORY_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "FilmCategoryIcon/#", FILM_CATEGORY_ICON_ID);
		
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "MessageData", MESSAGE_DATA);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "MessageData/#", MESSAGE_DATA_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "CircleInfo", CIRCLE_DATA);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "CircleInfo/#", CIRCLE_DATA_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "AttentionInfo", ATTENTION_DATA);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "AttentionInfo/#", ATTENTION_DATA_ID);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "HomePageInfo", HOMEPAGE_INFO);
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "HomePageItemData", HOMEPAGEITEM_DATA);
		
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "VideoDown", VIDEO_DOWN);
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "VideoDown/#", VIDEO_DOWN_ID);
        
		URI_MATHER.addURI("com.vallelin.lianzi.provider", "AttentionMsgInfo", ATTENTIONMSG_INFO);
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "AttentionMsgInfo/#", ATTENTIONMSG_INFO_ID);
        
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "UserReserve", USER_RESERVE);
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "UserReserve/#", USER_RESERVE_ID);

        URI_MATHER.addURI("com.vallelin.lianzi.provider", "DongleWifiConfig", DONGLE_WIFI_CONFIG);

        URI_MATHER.addURI("com.vallelin.lianzi.provider", "history", HISTORY);
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "live_collect", LIVE_COLLECT);
        URI_MATHER.addURI("com.vallelin.lianzi.provider", "video_collect", VIDEO_COLLECT);

        URI_MATHER.addURI("com.vallelin.lianzi.provider", "welcome", WELCOME);
	}
	
	/**
	 * Created in onCreate and shared by all four operations; each call asks it for a readable or
	 * writable database.
	 */
	private SkyClientCenterDataBaseHelper dbHelper;
	
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// The switch has no default, so a URI with no case here, including every unmatched one,
		// deletes nothing and returns 0.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch(URI_MATHER.match(uri)) {
		case MESSAGE_DATA: {
			count = db.delete("message", where, whereArgs);
			break;
		}
		
		case USER_INFO:
			count = db.delete("user", where, whereArgs);
			LogUtil.i("User delete");			
			break;
		case USER_INFO_ID:
			// The path id is inlined in front of the caller's clause: User/5 with where "name=?"
			// gives "id=5 and name=?", and whereArgs still bind only the caller's placeholders.
			count = db.delete("user", 
					"id=" 
							+ uri.getPathSegments().get(1)
							+ (TextUtils.isEmpty(where) ? "" : " and " + where), 
					whereArgs);
			LogUtil.i("delete");			
			break;
		case FILM_CATEGORY_ID: {
			count = db.delete("filmCategory", 
					"id=" 
							+ uri.getPathSegments().get(1)
							+ (TextUtils.isEmpty(where) ? "" : " and " + where), 
					whereArgs);
			break;
		}

		case CIRCLE_DATA: {
            count = db.delete("circleinfo", where, whereArgs);
            LogUtil.i("CIRCLE_DATA delete");
            break;
        }
		case ATTENTION_DATA: {
            count = db.delete("attention", where, whereArgs);
            LogUtil.i("ATTENTION_DATA delete");
            break;
        }
		case VIDEO_DOWN_ID: {
		    // videoDown rows are matched on "_id", not on "id" as for user and filmCategory.
		    count = db.delete("videoDown", 
		            "_id=" 
		                    + uri.getPathSegments().get(1)
		                    + (TextUtils.isEmpty(where) ? "" : " and " + where), 
		                    whereArgs);
		    break;
		}
		case HOMEPAGE_INFO:{
			count = db.delete("homepageinfo", where, whereArgs);
			break;
		}
		case HOMEPAGEITEM_DATA:{
			count = db.delete("homepageitemdata", where, whereArgs);
			Log.i("hq", "delete");
			break;
		}
		case ATTENTIONMSG_INFO:{
			count = db.delete("attentionMsg", where, whereArgs);
			break;
		}
        case USER_RESERVE: {
            count = db.delete("UserReserve", where, whereArgs);
            break;
        }
        case USER_RESERVE_ID: {
            count = db.delete("UserReserve", 
                    "_id=" 
                            + uri.getPathSegments().get(1)
                            + (TextUtils.isEmpty(where) ? "" : " and " + where), whereArgs);
            break;
        }
        case DONGLE_WIFI_CONFIG: {
            count = db.delete("dongleWifiConfig", where, whereArgs);
            break;
        }
        case HISTORY: {
            count = db.delete("history", where, whereArgs);
            break;
        }
        case LIVE_COLLECT: {
            count = db.delete("live_collect", where, whereArgs);
            break;
        }
        case VIDEO_COLLECT: {
            count = db.delete("video_collect", where, whereArgs);
            break;
        }
        case WELCOME: {
            count = db.delete("welcome", where, whereArgs);
            break;
        }

        }
		
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays -1 when a required-key check below fails, so the returned URI then ends in "/-1"
		// instead of a row id.
		long rId = -1;
		switch (URI_MATHER.match(uri)) {
		case INFO_DATA:
			rId = db.insert("functionInfo", null, values);
			break;
		case INFO_DATA_ID:
			// The numeric path segment is written into the caller's ContentValues as functionId
			// before the insert; a segment beyond int range makes parseInt throw
			// NumberFormatException.
			values.put("functionId", Integer.parseInt(uri.getPathSegments().get(1)));
			rId = db.insert("functionInfo", null, values);
			Log.i("hq", "insert rId=" + rId);
			break;
		case USER_FUNCTION:
			// Inserts only when both account and functionId are present; otherwise nothing is
			// written.
			if(values.containsKey("account")
					&& values.containsKey("functionId")) {
				rId = db.insert("userFunction", null, values);
			}
			
			break;
			
		case USER_INFO:
			if(values.containsKey("account")
					&& values.containsKey("password")) {
				rId = db.insert("user", null, values);
				Log.i("hq", "用户 插入 rid=" + rId);
			}
			
			break;
		case FILM_CATEGORY:
			// filmCategory rows need an explicit id, and message rows below need circleId; without
			// them the insert is skipped.
			if(values.containsKey("id")) {
				rId = db.insert("filmCategory", null, values);
			}
			
			break;
		case MESSAGE_DATA: 
			if(values.containsKey("circleId")) {
				rId = db.insert("message", null, values);
			}
			
			break;
		case CIRCLE_DATA:{
            rId = db.insert("circleinfo", null, values);
            LogUtil.i("CIRCLE_DATA rId: " + rId);
            break;
        }
		case ATTENTION_DATA:{
            rId = db.insert("attention", null, values);
            LogUtil.i("AttentionInfo rId: " + rId);
            break;
        }
		case VIDEO_DOWN:{
		    rId = db.insert("videoDown", null, values);
            LogUtil.i("rId: " + rId);
            break;
		}
		case HOMEPAGE_INFO:{
			rId = db.insert("homepageinfo", null, values);
			break;
		}
		case HOMEPAGEITEM_DATA:{
			rId = db.insert("homepageitemdata", null, values);
			Log.i("hq", "rId=" + rId);
			break;
		}
		case ATTENTIONMSG_INFO:{
            rId = db.insert("attentionMsg", null, values);
            LogUtil.i("AttentionMsgInfo rId: " + rId);
            break;
        }
        case USER_RESERVE: {
            rId = db.insert("UserReserve", null, values);
            break;
        }
        case DONGLE_WIFI_CONFIG: {
            rId = db.insert("dongleWifiConfig", null, values);
            break;
        }
        case HISTORY: {
            rId = db.insert("history", null, values);
            break;
        }
        case LIVE_COLLECT: {
            rId = db.insert("live_collect", null, values);
            break;
        }
        case VIDEO_COLLECT: {
            // replace instead of insert, so a new row that conflicts with an existing one on a
            // unique constraint replaces it rather than failing.
            rId = db.replace("video_collect", null, values);
            break;
        }
        case WELCOME: {
            rId = db.insert("welcome", null, values);
            break;
        }

        // Every match code without a case, such as INFO_FUNCTION or any "/#" form other than
        // INFO_DATA_ID, throws here.
        default: {
			throw new IllegalArgumentException("unknown uri" + uri);
		}
		}
		return ContentUris.withAppendedId(uri, rId);
	}

	@Override
	public boolean onCreate() {
		// Runs before any query, insert, update or delete, so dbHelper is set by the time they use
		// it.
		dbHelper = new SkyClientCenterDataBaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Reads use the readable database; columns, where and whereArgs start as the caller's
		// values, and the cases below may replace or extend them.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		String[] columns = projection;
		String where = selection;
		String[] whereArgs = selectionArgs;
		switch (URI_MATHER.match(uri)) {
		// The path id replaces the caller's selection and selectionArgs entirely: InfoData/7
		// queries functionInfo with functionId=? bound to "7".
		case INFO_DATA_ID:
			where = "functionId=?";
			whereArgs = new String[]{uri.getPathSegments().get(1)};
			builder.setTables("functionInfo");
			break;
		case INFO_DATA:
			builder.setTables("functionInfo");
			break;
		case INFO_FUNCTION: {
			columns = projection;
			// The default projection qualifies functionId with its table because both joined
			// tables have that column, and an unqualified name would be ambiguous.
			if(columns == null) {
				columns =  new String[] {"functionInfo.functionId",
					"packageName", 
					"functionName",
					"iconPath",
					"mainClass",
					"startPara",
					"vsName",
					"vsCode",
					"updateDescription",
					"iconPath",
					"icon"
				};
			}
			
			// Listing both tables joins every pair of rows; the condition built below keeps only
			// pairs with equal functionId, and any caller selection is appended with "and", e.g.
			// "functionInfo.functionId=userFunction.functionId and account=?".
			builder.setTables("functionInfo" + "," 
					+ "userFunction");
			// join condition between the function table and the user's functions
			StringBuffer talbeSelection = new StringBuffer();
			talbeSelection.append("functionInfo").append(".").append("functionId")
				.append("=").append("userFunction").append(".")
				.append("functionId");
			where = TextUtils.isEmpty(where) ? talbeSelection.toString() : talbeSelection.toString() + " and " + where;
			break;
		}
		
		case USER_FUNCTION_ID: {
			where = "id=?";
			whereArgs = new String[]{uri.getPathSegments().get(1)};
			builder.setTables("userFunction");
			break;
		}
		case USER_FUNCTION: {
			builder.setTables("userFunction");
			break;
		}
		// For User/# the path segment is matched against account, and the caller's selection is
		// dropped.
		case USER_INFO_ID: {
			where = "account=?";
			whereArgs = new String[]{uri.getPathSegments().get(1)};
			builder.setTables("user");
			break;
		}
		case USER_INFO: {
			builder.setTables("user");
			break;
		}
		case FILM_CATEGORY: {
			builder.setTables("filmCategory");
			break;
		}
		// Only the icon column of the category whose id is in the path is returned; the caller's
		// projection and selection are ignored.
		case FILM_CATEGORY_ICON_ID:{
			String where1 = "";
			where1 = "id=" + uri.getPathSegments().get(1);
			columns = new String[]{"icon"};
			where = where1;
			builder.setTables("filmCategory");
			break;
		}
		case MESSAGE_DATA: {
			builder.setTables("message");
			break;
		}
		// rowid=? comes first, so the id must be the first argument, which withId arranges:
		// MessageData/3 with selection "read=?" and args {"1"} becomes "rowid=? and read=?" with
		// {"3","1"}.
		case MESSAGE_DATA_ID: {
			where = "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where);
			whereArgs = withId(uri, whereArgs);
			builder.setTables("message");
			break;
		}
		
		case CIRCLE_DATA: {
            builder.setTables("circleinfo");
            break;
        }
		case CIRCLE_DATA_ID: {
            where = "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where);
            whereArgs = withId(uri, whereArgs);
            builder.setTables("circleinfo");
            break;
        }
		case ATTENTION_DATA: {
            builder.setTables("attention");
            break;
        }
		case ATTENTION_DATA_ID: {
            where = "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where);
            whereArgs = withId(uri, whereArgs);
            builder.setTables("attention");
            break;
        }

		// The caller's selection is replaced by the inlined _id, unlike the rowid cases above,
		// which keep it.
		case VIDEO_DOWN_ID: {
            where = "_id=" + uri.getPathSegments().get(1);
            builder.setTables("videoDown");
            break;
		}
		case VIDEO_DOWN: {
            builder.setTables("videoDown");
            break;
	    }
		case HOMEPAGE_INFO: {
            builder.setTables("homepageinfo");
            break;
		}
		case HOMEPAGEITEM_DATA: {
            builder.setTables("homepageitemdata");
            break;
		}
		case ATTENTIONMSG_INFO: {
			builder.setTables("attentionMsg");
			break;
		}
		case ATTENTIONMSG_INFO_ID: {
			where = "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where);
			whereArgs = withId(uri, whereArgs);
			builder.setTables("attentionMsg");
			break;
		}
		case USER_RESERVE: {
			builder.setTables("UserReserve");
			break;
		}
		case DONGLE_WIFI_CONFIG: {
            builder.setTables("dongleWifiConfig");
            break;
		}
		case HISTORY: {
            builder.setTables("history");
            break;
		}
		case LIVE_COLLECT: {
            builder.setTables("live_collect");
            break;
		}
		case VIDEO_COLLECT: {
            builder.setTables("video_collect");
            break;
		}
		case WELCOME: {
            builder.setTables("welcome");
            break;
		}

        // Unmatched URIs and codes with no case here, such as FILM_CATEGORY_ID or USER_RESERVE_ID,
        // throw.
        default: {
			throw new IllegalArgumentException("unknown uri" + uri);
		}
		}
		
		// No grouping or having clause is applied.
		Cursor c = builder.query(db, columns, where, whereArgs, null, null, sortOrder);
		return c;
	}

	// The id from the path, as the first argument, ahead of the caller's.
	private static String[] withId(Uri uri, String[] whereArgs) {
		// One slot more than the caller's arguments, or just one when there are none: a null array
		// yields {id}, and {"a","b"} yields {id,"a","b"}.
		String[] args = new String[whereArgs == null ? 1 : whereArgs.length + 1];
		args[0] = uri.getPathSegments().get(1);
		if (whereArgs != null) {
			System.arraycopy(whereArgs, 0, args, 1, whereArgs.length);
		}
		return args;
	}

	// Updates the matching rows; when none matched, inserts and returns the new row id instead.
	private int updateOrInsert(SQLiteDatabase db, Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Every case below overwrites this initial value or throws.
		int count = -1;
		switch (URI_MATHER.match(uri)) {
		// When no row matched, insert(uri, values) adds one and the last segment of its URI is
		// parsed back. An update that hits 0 rows followed by an insert of row 42 returns 42, and
		// a failed insert returns -1. Callers cannot tell a count from an id by value alone.
		case INFO_DATA:{
			count = db.update("functionInfo", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());			
			}
			break;
		}
			
		// The path id is inlined ahead of the caller's clause. On the insert fallback the same URI
		// makes insert write functionId from the path, so InfoData/7 inserts a row with functionId
		// 7 and returns the last segment of .../InfoData/7/<newId>.
		case INFO_DATA_ID:{
			where = "functionId=" 
			+ uri.getPathSegments().get(1)
			+ (TextUtils.isEmpty(where) ? "" : " and " + where);
			count = db.update("functionInfo", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());	
			}
			break;
		}
		case USER_INFO:{
			count = db.update("user", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());			
			}
			break;
		
		}case USER_INFO_ID: {
			where = "account=" 
					+ uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " and " + where);
			count = db.update("userFunction", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());	
			}
			break;
			
		}
		case HOMEPAGE_INFO:{
			count = db.update("homepageinfo", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());
			}
			break;
		}
		case HOMEPAGEITEM_DATA:{
			count = db.update("homepageitemdata", values, where, whereArgs);
			if(count == 0) {
				count = Integer.parseInt(insert(uri, values).getLastPathSegment());
			}
			break;
		}
		// The row id from the path, as query reads it; a missing row is inserted.
		case MESSAGE_DATA_ID:{
			count = db.update("message", values, "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where), withId(uri, whereArgs));
			if(count == 0) {
				// insert's long row id is narrowed to int; it is -1 if the insert fails.
				count = (int) db.insert("message", null, values);
			}
			break;
		}
		case CIRCLE_DATA_ID:{
			count = db.update("circleinfo", values, "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where), withId(uri, whereArgs));
			if(count == 0) {
				count = (int) db.insert("circleinfo", null, values);
			}
			break;
		}
		case ATTENTION_DATA_ID:{
			count = db.update("attention", values, "rowid=?" + (TextUtils.isEmpty(where) ? "" : " and " + where), withId(uri, whereArgs));
			if(count == 0) {
				count = (int) db.insert("attention", null, values);
			}
			break;
		}

		default: {
			throw new IllegalArgumentException("unknown uri" + uri);
		}
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// Codes routed to updateOrInsert may return a new row id rather than a count; the rest
		// return db.update's count directly.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returned as -1 when FILM_CATEGORY_ICON_ID lacks icon or DONGLE_WIFI_CONFIG lacks ssid,
		// since those cases break out without writing.
		int count = -1;
		switch (URI_MATHER.match(uri)) {
		case INFO_DATA_ID:
			return updateOrInsert(db, uri, values, where, whereArgs);
		case INFO_DATA: 
			count = updateOrInsert(db, uri, values, where, whereArgs);
			Log.i("hq", "update count=" + count);
			return count;
		// The path id is inlined before the caller's clause: userFunction/4 with where "account=?"
		// becomes "id=4 and account=?".
		case USER_FUNCTION_ID:
			where = "id=" 
					+ uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " and " + where);
					return db.update("userFunction", values, where, whereArgs);
			
		// Matches the path segment against id, whereas query on the same URI matches it against
		// account.
		case USER_INFO_ID: {
			where = "id=" 
					+ uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " and " + where);
			return db.update("user", values, where, whereArgs);
			
		}case USER_INFO: {
			return db.update("user", values, where, whereArgs);
			
		}case FILM_CATEGORY_ID: {
			where = "id=" 
					+ uri.getPathSegments().get(1)
					+ (TextUtils.isEmpty(where) ? "" : " and " + where);
			return db.update("filmCategory", values, where, whereArgs);
			
		}
		case FILM_CATEGORY_ICON_ID: {
			if(values.containsKey("icon")) {
				// Uses a bound id argument and ignores the caller's where and whereArgs; without
				// an icon key nothing is updated.
				count = db.update("filmCategory", values, "id=?", new String[]{uri.getPathSegments().get(1)});
			}
			break;
		}
				
		case MESSAGE_DATA:{
			return db.update("message", values, where, whereArgs);
		}
		case MESSAGE_DATA_ID:{
			return updateOrInsert(db, uri, values, where, whereArgs);
		}
		case CIRCLE_DATA:{
            return db.update("circleinfo", values, where, whereArgs);
        }   
		case CIRCLE_DATA_ID:{
            return updateOrInsert(db, uri, values, where, whereArgs);
        }
		case ATTENTION_DATA:{
            return db.update("attention", values, where, whereArgs);
        }
		case ATTENTION_DATA_ID:{
            return updateOrInsert(db, uri, values, where, whereArgs);
        }
		case VIDEO_DOWN_ID: {
            where = "_id=" + uri.getPathSegments().get(1) 
                    + (TextUtils.isEmpty(where) ? "" : " and " + where);
            return db.update("videoDown", values, where, whereArgs);
		}
		case HOMEPAGE_INFO:{
			return updateOrInsert(db, uri, values, where, whereArgs);
		}
		case HOMEPAGEITEM_DATA:{
			return updateOrInsert(db, uri, values, where, whereArgs);
		}
		case DONGLE_WIFI_CONFIG:{
		    // ssid is taken out of values so it serves only as the match key, quoted by
		    // sqlEscapeString ("Home" gives "ssid='Home'"). It is put back before the insert
		    // fallback so the new row carries it. A null ssid becomes the string "null" through
		    // String.valueOf.
		    if(values.containsKey("ssid")){
		        String ssid = values.getAsString("ssid");
		        values.remove("ssid");
		        count = db.update("dongleWifiConfig", values, 
		                "ssid=" + DatabaseUtils.sqlEscapeString(String.valueOf(ssid))
		                + (TextUtils.isEmpty(where) ? "" : " and " + where) , whereArgs);
		        if(count == 0){
		            values.put("ssid", ssid);
		            count = Integer.parseInt(insert(uri, values).getLastPathSegment());
		        }
		    }
		    break;
		}
		case HISTORY: {
            return db.update("history", values, where, whereArgs);
		}
		case LIVE_COLLECT: {
            return db.update("live_collect", values, where, whereArgs);
		}
		case VIDEO_COLLECT: {
            return db.update("video_collect", values, where, whereArgs);
		}
		case WELCOME: {
            return db.update("welcome", values, where, whereArgs);
		}
        // Codes without a case, such as USER_FUNCTION or USER_RESERVE, throw rather than returning
        // 0.
        default: {
            throw new IllegalArgumentException("unknown uri" + uri);
        }
	}
		return count;
		
	}

}
