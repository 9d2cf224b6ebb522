package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;

/**
 * Stand-in for afinal's HTTP client (afinal is not served by a registry), with the calls this app
 * makes: a blocking GET of a text, and a file download in the background. Requests carry the
 * configured headers, user agent and time-out, and a GET that fails on the network is tried again
 * up to the configured retry count.
 */
public class FinalHttp {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String charset = "UTF-8";
	private int retryCount = 0;
	private int timeout = 10000;
	private String userAgent;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void configCharset(String charset) {
		this.charset = charset;
	}

	/** Cookies are not kept between requests of this client; a store is not used. */
	public void configCookieStore(CookieStore cookieStore) {
	}

	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), header.getValue());
		}
		if (userAgent != null) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		return connection;
	}

	/**
	 * The body of a GET of url as text, or null when it fails or the status is not 2xx.
	 */
	public Object getSync(String url) {
		for (int attempt = 0; attempt <= retryCount; attempt++) {
			try {
				HttpURLConnection connection = open(url);
				try {
					if (connection.getResponseCode() / 100 != 2) {
						return null;
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) > 0) {
						body.write(buffer, 0, count);
					}
					in.close();
					return body.toString(charset);
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				android.util.Log.w("FinalHttp", "GET " + url + " attempt " + (attempt + 1) + ": " + e);
			}
		}
		return null;
	}

	/**
	 * Downloads url into the file target on a background thread.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = open(url);
					try {
						if (connection.getResponseCode() / 100 != 2) {
							throw new IOException("HTTP " + connection.getResponseCode());
						}
						final long total = connection.getContentLength();
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(target);
						byte[] buffer = new byte[8192];
						long received = 0;
						int count;
						while ((count = in.read(buffer)) > 0) {
							out.write(buffer, 0, count);
							received += count;
							final long current = received;
							mainHandler.post(new Runnable() {
								public void run() {
									callBack.onLoading(total, current);
								}
							});
						}
						out.close();
						in.close();
					} finally {
						connection.disconnect();
					}
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new File(target));
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.toString());
						}
					});
				}
			}
		}).start();
	}
}
