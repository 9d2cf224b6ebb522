package com.vallelin.login.core;

import com.vallelin.lianzi.util.BitmapByte;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * A blocking POST of a ready form body ("a=1&b=2") that also returns the PHP session id the server
 * sets, for the requests that must carry it later.
 */
public class HttpUtils {

	/**
	 * {session id from the PHPSESSID cookie (null when none is set), reply body}.
	 */
	public static String[] postRequest(String url, String content) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(8000);
			connection.setReadTimeout(8000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			connection.setRequestProperty("User-Agent", ServerAddressConstants.USERAGENT);
			OutputStream out = connection.getOutputStream();
			out.write(content.getBytes("UTF-8"));
			out.close();
			String sessionId = null;
			// Header names are case-insensitive: a server may send "Set-cookie".
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
					String cookie = header.getValue().get(i);
					if (cookie.startsWith("PHPSESSID=")) {
						int end = cookie.indexOf(';');
						sessionId = cookie.substring("PHPSESSID=".length(), end < 0 ? cookie.length() : end);
					}
				}
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new String[] { sessionId, in == null ? "" : new String(BitmapByte.readInputStream(in), "UTF-8") };
		} finally {
			connection.disconnect();
		}
	}
}
