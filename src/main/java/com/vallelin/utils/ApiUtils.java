package com.vallelin.utils;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.login.BabyInfo;
import com.vallelin.login.core.ServerAddressConstants;

import java.io.File;

import org.apache.http.cookie.Cookie;

/**
 * Asynchronous requests to the portal server. They share one client, which sends and keeps the
 * session cookies of SessionUtil; the handler is called back on the calling thread's looper.
 */
public class ApiUtils {
	private static final String TAG = "ApiUtils";
	private static AsyncHttpClient client;

	private static synchronized AsyncHttpClient client() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setUserAgent(ServerAddressConstants.USERAGENT);
			client.setCookieStore(SessionUtil.getStore());
		}
		return client;
	}

	public static void get(String url, ApiParams params, AsyncHttpResponseHandler handler) {
		Log.d(TAG, "get " + url + " " + params);
		client().get(url, params, handler);
	}

	public static void post(String url, ApiParams params, AsyncHttpResponseHandler handler) {
		Log.d(TAG, "post " + url + " " + params);
		client().post(url, params, handler);
	}

	/** Logs the session cookies. */
	public static void logCookie() {
		for (Cookie cookie : SessionUtil.getStore().getCookies()) {
			Log.d(TAG, "cookie " + cookie.getName() + "=" + cookie.getValue() + " (" + cookie.getDomain() + ")");
		}
	}

	/**
	 * Uploads the child profile of the logged-in user, with the avatar picture when its file
	 * exists. progressHandler is first sent message 0, the caller's "show progress".
	 */
	public static void setBabyInfo(Context context, BabyInfo bi, AsyncHttpResponseHandler handler, Handler progressHandler) {
		ApiParams params = new ApiParams()
				.with("username", UserUtils.getUserName())
				.with("b_nkname", bi.nickname)
				.with("b_sex", bi.gender)
				.with("b_birthdate", bi.born)
				.with("b_parent", bi.parent);
		try {
			if (bi.avatar != null && new File(bi.avatar).isFile()) {
				params.put("b_poster", new File(bi.avatar));
			}
		} catch (Exception e) {
			Log.e(TAG, "avatar " + bi.avatar + ": " + e);
		}
		if (progressHandler != null) {
			progressHandler.sendEmptyMessage(0);
		}
		post(ServerAddressConstants.getQQLZUploadBabyInfo(), params, handler);
	}
}
