/*
 * Posts one watch history record to the server on a new background thread. Call the setters before
 * doPushMsg, since the thread reads the uid, vid, episode and watch fields only when it runs. The
 * caller, msgtype and msg arguments are defaulted but never sent. The thread prepares a Looper,
 * starts an asynchronous post through ApiUtils, and loops until a callback or an exception quits
 * it.
 */
package com.vallelin.lianzi.upload;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.lianzi.R;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.ApiParams;
import com.vallelin.utils.ApiUtils;
import com.vallelin.utils.Log;

import org.apache.http.Header;

public class HistoryUploadMsgToServer extends AbsUploadMsgToServer {

	private static final String TAG = "HistoryUploadMsgToServer";
	public static final String KEY_MODULE = "module";
	public static final String KEY_MSG_TYPE = "msgtype";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_DATA = "data";
	public static final String ERRMSG = "errmsg";
	/**
	 * Stored so the worker thread can look up resource strings; each call to doPushMsg overwrites
	 * it.
	 */
	Context context;
	@Override
	public boolean doPushMsg(Context context,String caller, String msgtype, String msg) {
		this.context = context;
		//params caller , msgtype,msg, platform 
		if(TextUtils.isEmpty(caller)){
			caller ="UNKNOWN";
		}
		if(TextUtils.isEmpty(msgtype)){
			msgtype ="UNKNOWN";
		}
		if(TextUtils.isEmpty(msg)){
			msg ="UNKNOWN";
		}
		new Thread(new Runnable(){
			public void run(){
				// Gives this thread its own Looper, which the response handler can post its
				// callbacks to and which the quit calls below end.
				Looper.prepare();
				try {
					final ApiParams params = new ApiParams();
					// Parameter names come from string resources, so the keys actually sent are
					// set there; values are the fields as last set, and may be null if a setter
					// was not called.
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.pre_uid), uid);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.vid), vid);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.episode), episode);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.watch_date), watch_date);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.watch_last), watch_last);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.watch_type), watch_type);
					params.with(HistoryUploadMsgToServer.this.context.getString(R.string.watch_pos), watch_pos);
					
					// Both callbacks ignore the result, so neither success nor failure is
					// reported; each one ends this thread's message loop.
					AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Looper.myLooper().quit();
						
							
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							Looper.myLooper().quit();
							
						}
						
					};
					ApiUtils.post(ServerAddressConstants.getQQLZVideoPushHistory(), params, responseHandler);
					
				} catch (Exception e) {
					Log.e(TAG,"JSON to UPLOAD EX:" + e.getMessage());
					// Quitting before loop() makes the loop return at once, so the thread still
					// ends after a failed setup.
					Looper.myLooper().quit();
				}
				// Keeps the thread running to deliver the callbacks; each callback quits the loop.
				Looper.loop();
			};
		}).start();
		// Returns as soon as the thread starts; true says nothing about whether the post
		// succeeded.
		return true;
	}
	/**
	 * Written by the setters below and read later by the upload thread started in doPushMsg.
	 */
	String uid;
	String vid;
	String episode;
	String watch_date;
	String watch_last;
	String watch_type;
	String watch_pos;
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	public void setEpisode(String episode) {
		this.episode = episode;
	}
	
	public void setWatch_date(String watch_date) {
		this.watch_date = watch_date;
	}

	public void setWatch_last(String watch_last) {
		this.watch_last = watch_last;
	}
	
	public void setWatch_type(String watch_type) {
		this.watch_type = watch_type;
	}

	public void setWatch_pos(String watch_pos) {
		this.watch_pos = watch_pos;
	}
}
