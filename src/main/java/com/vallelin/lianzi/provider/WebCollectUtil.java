/*
 * Keeps the local video collection in the VideoCollect content provider in step with the server.
 * Reads are local only. Removals first post an unfavourite request through ApiUtils and then
 * delete the matching local rows without waiting for the response. The caller's handler receives
 * the server outcome, while each boolean return reports only the local delete.
 */
package com.vallelin.lianzi.provider;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.R;
import com.vallelin.login.UserInfo;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class WebCollectUtil {
	private static final String TAG = "WebCollectUtil";
	
	/**
	 * Returns every row whose uid equals name as Web objects, newest first by the provider's date
	 * column. The date itself is not copied, so the order comes only from the query. No match
	 * yields an empty list, not null.
	 */
	public static List getCollectWeb(Context context, String name) {
		List list = null;
		list = new ArrayList<Web>();
		ContentResolver resolver = context.getContentResolver();
		String selection = "uid=? ";
		Cursor cursor = resolver.query(DataBaseHelper.VideoCollect.CONTENT_URI, null, selection, new String[]{name}, "date desc");
		while(cursor.moveToNext()) {
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String webUrl = cursor.getString(cursor.getColumnIndex("webUrl"));
			
			String source = cursor.getString(cursor.getColumnIndex("source"));
			String image = cursor.getString(cursor.getColumnIndex("image"));
			String episode = cursor.getString(cursor.getColumnIndex("episode"));
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			Web ahistory = new Web();
			ahistory.setName(title);
			ahistory.setSource(source);
			ahistory.setUrl(webUrl);
			ahistory.setImage(image);
			ahistory.setUid(name);
			ahistory.setVid(vid);
			ahistory.setEpisode(episode);
			list.add(ahistory);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Local rows must match uid, vid and episode together; url is not used. Returns true when at
	 * least one local row was deleted, whatever the server later answers.
	 */
	public static boolean removeWeb(Context context, String url, String uid, String vid, String episode, AsyncHttpResponseHandler httpResponseHandler) {
		String selection = "uid = ? AND vid = ? AND episode = ? ";
		String[] selectionArg = {uid, vid, episode};
		ApiParams params = new ApiParams();
		params.with(context.getString(R.string.uid), uid);
		params.with(context.getString(R.string.vid), vid);
		params.with(context.getString(R.string.episode_code), episode);
		ApiUtils.post(ServerAddressConstants.getQQLZVideoUnFavorite(), params, httpResponseHandler);
		int result = context.getContentResolver().delete(DataBaseHelper.VideoCollect.CONTENT_URI, selection, selectionArg);

		return result > 0;
	}
	
	/**
	 * Matches on webUrl across all users, so a row saved under any uid counts as existing.
	 */
	public static boolean checkWbExists(Context context, String webUrl) {
		String selection = "webUrl = ?";
		Cursor cursor = context.getContentResolver().query(DataBaseHelper.VideoCollect.CONTENT_URI, null, selection, new String[]{webUrl}, null);
		boolean value = cursor.getCount()!=0;
		cursor.close();
		return value;
	}
	/**
	 * 从服务器获取收藏记录
	 * @param activity
	 * @param name
	 * @return
	 */
	public static List getCollectListFromServer(Activity activity, String name){
		if(activity == null || TextUtils.isEmpty(name)) {
			return null;
		}
		return null;
	}

	/**
	 * Uses the current user's name both as the posted uid and as the local delete filter, which
	 * removes all of that user's rows. Returns true if any row was deleted.
	 */
	public static boolean deleteAllCollectData(Context context, AsyncHttpResponseHandler httpResponseHandler) {
		ApiParams params = new ApiParams();
		params.with(context.getString(R.string.uid), UserInfo.getCurUser().name);
		Log.e("TSS", "UserInfo.getCurUser().name:"+UserInfo.getCurUser().name);
		ApiUtils.post(ServerAddressConstants.getQQLZVideoUnFavorite(), params, httpResponseHandler);
		int result = context.getContentResolver().delete(DataBaseHelper.VideoCollect.CONTENT_URI, "uid = ? ", new String[]{UserInfo.getCurUser().name});
		
		return result > 0;
	}
	
	
}
