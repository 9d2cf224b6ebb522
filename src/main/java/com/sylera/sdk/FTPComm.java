package com.sylera.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.vallelin.lianzi.util.BitmapByte;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open API's common parts: the stores kept in SharedPreferences (the app's key and secret,
 * client and upload details), this client's identity, signed query strings and the requests.
 */
final class FTPComm {

	/** Clears the store. */
	static void a(String store, Context context) {
		context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Puts key=value into the store. */
	static void a(String store, Context context, String key, String value) {
		context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The value of key in the store, or "" when it has none. */
	static String a(String store, Context context, String key) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, "");
	}

	/** This client: its machine id and machine, and the app package. */
	static JSONObject a(Context context) {
		JSONObject info = new JSONObject();
		try {
			info.put("machine_id", b(context));
			info.put("machine_info", c());
			info.put("package", context.getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * GETs the url and returns its JSON reply; when there is no such reply, the error
	 * {"err":"network error","api":api,"errno":"000001"}.
	 */
	static JSONObject a(Context context, String url, String api) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				return new JSONObject(new String(BitmapByte.readInputStream(connection.getInputStream()), "UTF-8"));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			DebugLog.log(api + " " + e);
			JSONObject error = new JSONObject();
			try {
				error.put("err", "network error");
				error.put("api", api);
				error.put("errno", "000001");
			} catch (JSONException ignored) {
			}
			return error;
		}
	}

	/**
	 * The query string of a call: the given "name=encoded value" pairs, the app key and a time
	 * stamp, then "sign", the MD5 of the values in the order of their names followed by the app's
	 * secret.
	 */
	static String a(Context context, List<String> extraParams) {
		List<String> pairs = new ArrayList<String>(extraParams);
		pairs.add("appkey=" + URLEncoder.encode(a("appInfo", context, "appkey")));
		pairs.add("ts=" + System.currentTimeMillis());
		List<String> sorted = new ArrayList<String>(pairs);
		Collections.sort(sorted);
		StringBuilder values = new StringBuilder();
		StringBuilder query = new StringBuilder();
		for (String pair : sorted) {
			values.append(pair.substring(pair.indexOf('=') + 1));
		}
		for (String pair : pairs) {
			query.append(pair).append('&');
		}
		query.append("sign=").append(c(values + a("appInfo", context, "secret")));
		return query.toString();
	}

	/** GETs the API method (e.g. "video/hot") with the parameters as its query; its JSON reply. */
	static Object a(String method, Map params) {
		return a(method, params, null);
	}

	/** As a(method, params), with the extra parameters added to the query. */
	static Object a(String method, Map params, Map extraParams) {
		Context context = com.vallelin.lianzi.adaptation.SysApplication.getInstance().getAppContext();
		List<String> pairs = new ArrayList<String>();
		addPairs(pairs, params);
		addPairs(pairs, extraParams);
		return a(context, "http://" + ApiUrls.host() + "/" + method + ".json?" + a(context, pairs), method);
	}

	private static void addPairs(List<String> pairs, Map params) {
		if (params == null) {
			return;
		}
		Iterator it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			pairs.add(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue())));
		}
	}

	/** This device's id (Android id). */
	static String b(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** This device: maker, model and Android version. */
	static String c() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** MD5 of the text as 32 lower-case hex digits. */
	static String c(String text) {
		return DigestUtils.md5Hex(text);
	}
}
