/*
 * Reads and writes the watch-history table through the content resolver, using
 * DataBaseHelper.History for the URI and column names. Rows are matched on vid alone or on vid
 * plus episode; the episode number is turned into a String because selection arguments are
 * strings. saveHistory runs an existence check first and then either inserts a new row or calls
 * updateHistory to overwrite the matching one, stamping the current date in both cases. Read
 * methods copy cursor columns into HistoryData objects and close the cursor before returning.
 */
package com.vallelin.lianzi.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vallelin.lianzi.history.HistoryData;
import com.vallelin.lianzi.provider.DataBaseHelper.History;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtil {

	
	/**
	 * Returns true when at least one history row has this vid, whatever its episode; it counts the
	 * cursor's rows and then closes the cursor.
	 */
	public static boolean checkHistoryExists(Context context, String vid){
		boolean ret = false;
		ContentResolver resolver = context.getContentResolver();
		String where = DataBaseHelper.History.VID + " = ?";
		String whereArgs[] = new String[] { vid };
		Cursor cursor = resolver.query(History.CONTENT_URI, null,
				where ,
				whereArgs, null);

		ret = cursor.getCount() == 0 ? false : true;
		cursor.close();
		return ret;
	}
	
	/**
	 * Narrows the check to one vid and episode; saveHistory passes String.valueOf(episode), so the
	 * argument must be the same text form in which the episode is stored.
	 */
	public static boolean checkHistoryExists(Context context, String vid, String  episode){
		boolean ret = false;
		ContentResolver resolver = context.getContentResolver();
		String where = DataBaseHelper.History.VID + " = ? AND " + DataBaseHelper.History.EPISODE + " = ?";
		String whereArgs[] = new String[] { vid, episode };
		
		Cursor cursor = resolver.query(History.CONTENT_URI, null,
				where, 
				whereArgs, null);

		ret = cursor.getCount() == 0 ? false : true;
		cursor.close();
		return ret;
	}
	
	/**
	 * A null selection deletes every row, so an already empty table returns false even though the
	 * call succeeds.
	 */
	public static boolean deleteAllHistory(Context context) {
		boolean ret = false;
		ContentResolver resolver = context.getContentResolver();
		int deleteCount = resolver.delete(History.CONTENT_URI, null, null);
		ret = deleteCount > 0 ? true : false;
		return ret;
	}

	/**
	 * Removes only the rows matching both vid and episode; the result is false when none matched,
	 * for example for an episode that was never saved.
	 */
	public static boolean deleteHistory(Context context, String vid, String episode) {
		boolean ret = false;
		ContentResolver resolver = context.getContentResolver();
		String where = DataBaseHelper.History.VID + " = ?" + " AND " + DataBaseHelper.History.EPISODE + " = ?";
		String whereArgs[] = new String[] { vid, episode };
		int deleteCount = resolver.delete(History.CONTENT_URI, where, whereArgs);
		ret = deleteCount > 0 ? true : false;
		return ret;
	}

	/**
	 * Sorts the rows for this vid by EPISODE descending and reads only the first one, so with
	 * episodes 2 and 5 stored it returns episode 5. When no row matches, the result is an empty
	 * HistoryData rather than null.
	 */
	public static HistoryData getHistoryData(Context context, String videoId) {
		ContentResolver resolver = context.getContentResolver();
		String where = DataBaseHelper.History.VID + " = ?";
		String whereArgs[] = new String[] { videoId };
		Cursor cursor = null;
		HistoryData ret = new HistoryData();
		try {
			// The query runs inside the try, so a failing query is printed and the empty object is
			// still returned.
			cursor = resolver.query(History.CONTENT_URI, null,where ,
					whereArgs, DataBaseHelper.History.EPISODE + "  desc ");

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					String title = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.TITLE));
					String date = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.DATE));
					String source = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.SOURCE));
					String logoUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.IMAGE));
					int episode = cursor.getInt(cursor.getColumnIndex(DataBaseHelper.History.EPISODE));
					int currentTime = cursor.getInt(cursor.getColumnIndex(DataBaseHelper.History.CURRENT_TIME));
					String webUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.WEB_URL));
					
					Log.e("TSS", "logoURL:" + logoUrl + " episode:" + episode + " currentVideoItem.vid:" + videoId );
					ret.setUrl(webUrl);
					// The vid is taken from the argument rather than from the row; the filter
					// guarantees the two are equal.
					ret.setVid(videoId);
					ret.setTitle(title);
					ret.setDate(date);
					ret.setCurrentTime(currentTime);
					ret.setSource(source);
					ret.setLogoUrl(logoUrl);
					ret.setEpisode(episode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cursor is closed after the try and catch, so it is also released when reading a
		// column threw partway through.
		if (cursor != null) {
			try{
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return ret;
	}
	
	/**
	 * Looks up one exact vid and episode and copies that row, including the vid read from the row
	 * itself. Unlike the single-vid version, the query runs outside the try, so an exception
	 * thrown by the query reaches the caller.
	 */
	public static HistoryData getHistoryData(Context context, String vid, String  episode) {
		ContentResolver resolver = context.getContentResolver();
		String where = DataBaseHelper.History.VID + " = ? AND " + DataBaseHelper.History.EPISODE + " = ?";
		String whereArgs[] = new String[] { vid, episode };
		
		Cursor cursor = resolver.query(History.CONTENT_URI, null, 
				where, 
				whereArgs, null);
		HistoryData ret = new HistoryData();
		try {
			// With no matching row the method returns an empty HistoryData; callers can tell that
			// case apart only by its unset fields.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					String title = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.TITLE));
					String date = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.DATE));
					String source = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.SOURCE));
					String logoUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.IMAGE));
					int episode1 = cursor.getInt(cursor.getColumnIndex(DataBaseHelper.History.EPISODE));
					int currentTime = cursor.getInt(cursor.getColumnIndex(DataBaseHelper.History.CURRENT_TIME));
					String vid1 = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.VID));
					String webUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.WEB_URL));
	
					Log.e("TSS", "logoURL:" + logoUrl + " episode:" + episode1 + " currentVideoItem.vid:" + vid1 + " currentVideoItem.currentTime:" + currentTime );
					ret.setUrl(webUrl);
					ret.setVid(vid1);
					ret.setTitle(title);
					ret.setDate(date);
					ret.setCurrentTime(currentTime);
					ret.setSource(source);
					ret.setLogoUrl(logoUrl);
					ret.setEpisode(episode1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			try{
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return ret;
	}
	
	

	/** 获取观看历史列表　*/
	public static List getHistoryData(Context context) {
		List resultData = new ArrayList();

		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(History.CONTENT_URI, null, null, null,
				DataBaseHelper.History.DATE + " desc");
		try {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.TITLE));
				String date = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.DATE));
				String webUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.WEB_URL));
				String source = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.SOURCE));
				String logoUrl = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.IMAGE));
				String vid = cursor.getString(cursor.getColumnIndex(DataBaseHelper.History.VID));
				int episode = cursor.getInt(cursor.getColumnIndex(DataBaseHelper.History.EPISODE));
				
				Log.e("TSS", "logoURL:" + logoUrl);
				HistoryData currentVideoItem = new HistoryData();
				currentVideoItem.setUrl(webUrl);
				currentVideoItem.setTitle(title);
				currentVideoItem.setDate(date);
				currentVideoItem.setSource(source);
				currentVideoItem.setLogoUrl(logoUrl);
				currentVideoItem.setVid(vid);
				currentVideoItem.setEpisode(episode);
				resultData.add(currentVideoItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			try{
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return resultData;
	}

	public static boolean saveHistory(Context context, HistoryData currentVideoItem) {
		boolean ret = false;
		if (currentVideoItem != null) {
			Log.e("TSS", "LOG 1:" + currentVideoItem.getLogoUrl());
			// Items without a logo URL are never stored and the method returns false; a null item
			// also returns false.
			if (!TextUtils.isEmpty(currentVideoItem.getLogoUrl())) {
				// The existence check decides between inserting and updating, so at most one row
				// per vid and episode is created through this method.
				boolean isExists = HistoryUtil.checkHistoryExists(context, currentVideoItem.getVid(), String.valueOf(currentVideoItem.getEpisode()));
				if (!isExists) {
					ContentValues v = new ContentValues();
					v.put(DataBaseHelper.History.WEB_URL, currentVideoItem.getUrl());
					v.put(DataBaseHelper.History.TITLE, currentVideoItem.getTitle());

					// The stored date is always the moment of saving, not a date from the item,
					// which is what the DATE ordering in the list query sorts on.
					v.put(DataBaseHelper.History.DATE, CommonUtil.currentDate());
					Log.i("hq", "CommonUtil.currentDate()="+CommonUtil.currentDate());
					v.put(DataBaseHelper.History.CURRENT_TIME, currentVideoItem.getCurrentTime() );
					
					v.put(DataBaseHelper.History.SOURCE, currentVideoItem.getSource());
					v.put(DataBaseHelper.History.VID, currentVideoItem.getVid());
					v.put(DataBaseHelper.History.EPISODE, currentVideoItem.getEpisode());
					v.put(DataBaseHelper.History.IMAGE, currentVideoItem.getLogoUrl());
					Log.e("TSS", "logoURL:" + currentVideoItem.getLogoUrl() + " episode:" + currentVideoItem.getEpisode() + " currentVideoItem.vid:" + currentVideoItem.getVid() + " data.getCurrentTime():" + currentVideoItem.getCurrentTime());
					ContentResolver resolver = context.getContentResolver();
					Uri insert = resolver.insert(History.CONTENT_URI, v);
					// The new row's id is read from the last segment of the returned URI: a
					// segment such as "7" parses to 7 and gives true, while a non-numeric segment
					// leaves -1 and gives false.
					String lastPathSegment = insert.getLastPathSegment();
					int historyId = -1;
					try {
						historyId = Integer.parseInt(lastPathSegment);
					} catch (Exception e) {
					}
					if (historyId != -1) {
						ret = true;
					}
				}else{
					// An existing row is overwritten through updateHistory, and its result is
					// returned directly.
					ret = HistoryUtil.updateHistory(context, currentVideoItem);
					return ret;
				}
			}
		}
		return ret;
	}

	
	
	/**
	 * Overwrites every history column, including a fresh date, on the rows matching the item's vid
	 * and episode. It never inserts, so it returns false when no such row exists yet; saveHistory
	 * calls it only after checkHistoryExists has found one.
	 */
	public static boolean updateHistory(Context context, HistoryData currentVideoItem) {
		boolean ret = false;
		
		ContentValues v = new ContentValues();
		v.put(DataBaseHelper.History.WEB_URL, currentVideoItem.getUrl());
		v.put(DataBaseHelper.History.TITLE, currentVideoItem.getTitle());

		v.put(DataBaseHelper.History.DATE, CommonUtil.currentDate());
		Log.i("hq", "CommonUtil.currentDate()="+CommonUtil.currentDate());
		v.put(DataBaseHelper.History.CURRENT_TIME, currentVideoItem.getCurrentTime() );
		
		v.put(DataBaseHelper.History.SOURCE, currentVideoItem.getSource());
		v.put(DataBaseHelper.History.VID, currentVideoItem.getVid());
		v.put(DataBaseHelper.History.EPISODE, currentVideoItem.getEpisode());
		v.put(DataBaseHelper.History.IMAGE, currentVideoItem.getLogoUrl());
		Log.e("TSS", "logoURL:" + currentVideoItem.getLogoUrl() + " episode:" + currentVideoItem.getEpisode() + " currentVideoItem.vid:" + currentVideoItem.getVid());
		ContentResolver resolver = context.getContentResolver();
		
			String where = DataBaseHelper.History.VID + " = ?" + " AND " + DataBaseHelper.History.EPISODE + " = ?";
			// The episode is converted with String.valueOf to the same text form
			// checkHistoryExists receives, so both methods match the same rows.
			String whereArgs[] = new String[] { currentVideoItem.getVid(), String.valueOf(currentVideoItem.getEpisode())};
			int updateCount = resolver.update(History.CONTENT_URI, v, where, whereArgs);
			ret = updateCount > 0 ? true : false;
		
		
		
		return ret;

	}
}
