package com.vallelin.lianzi.util;

import com.vallelin.utils.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Fetches a page and finds the video addresses in it.
 */
public class getVideoUrlJson {

	private static final String TAG = "getVideoUrlJson";
	private static final int TIMEOUT_MS = 10000;
	/** An http(s) address of a stream or a media file, as pages write it (slashes may be escaped). */
	private static final Pattern MEDIA_URL = Pattern.compile(
			"https?:(?:\\\\?/){2}[^\"'\\s<>]+?\\.(?:m3u8|mp4|flv)(?:\\?[^\"'\\s<>]*)?(?=[\"'\\s<>]|$)");

	/**
	 * The video addresses of a page, as the text of a JSON array (["http://...m3u8"]), in the
	 * order the page names them; null when the page cannot be had or names none.
	 */
	public static String getJson(String pageUrl) {
		String content = connServerForResult(pageUrl);
		if (content == null) {
			return null;
		}
		Set<String> urls = new LinkedHashSet<String>();
		Matcher m = MEDIA_URL.matcher(content);
		while (m.find()) {
			urls.add(m.group().replace("\\/", "/"));
		}
		if (urls.isEmpty()) {
			Log.i(TAG, "no video address in " + pageUrl);
			return null;
		}
		return new JSONArray(urls).toString();
	}

	/** GETs the address and returns the body as UTF-8 text, or null when the answer is not 200. */
	public static String connServerForResult(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + " answered " + conn.getResponseCode());
				return null;
			}
			return new String(BitmapByte.readInputStream(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "connServerForResult " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
