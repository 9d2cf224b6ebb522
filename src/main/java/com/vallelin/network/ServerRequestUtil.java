/*
 * Static helpers that send HTTP GET and POST requests with Apache HttpClient and return the
 * response body as a UTF-8 string, or null on an empty URL, a network failure or too many
 * redirects. Each timed call builds its own client with http and https schemes and turns off the
 * client's own redirect handling. It then follows Location headers itself and shuts the client's
 * connection manager down at the end. getHeader supplies default headers whenever a caller passes
 * none. getCategoryList posts form fields through doPostContent and maps the JSON reply into a
 * CategoryList of VideoSimpleInfoItem entries.
 */
package com.vallelin.network;

import android.text.TextUtils;

import com.vallelin.lianzi.bean.CategoryList;
import com.vallelin.lianzi.bean.VideoSimpleInfoItem;
import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestUtil {
	private static final String TAG = "ServerRequestUtil";
	/**
	 * Timeout in milliseconds used for both connect and read when a caller passes zero or less,
	 * and by the short doGetContent and doPostContent forms.
	 */
	private static final int DEFAULTTIMEOUT = 5000;

	/**
	 * Same as the full GET with default headers and 5000 ms connect and read timeouts.
	 */
	public static String doGetContent(String url) {
		return doGetContentWithHeaders(url, getHeader(), DEFAULTTIMEOUT,
				DEFAULTTIMEOUT);
	}

	/**
	 * Returns the body of whatever response ends the redirect chain, whatever its status code, so
	 * an error page's text comes back as content; null means an empty URL, a protocol or I/O
	 * error, an unreadable body, or too many redirects.
	 */
	public static String doGetContentWithHeaders(String url, Header[] headers,
			int connectTimeout, int readTimeout) {

		// A fresh scheme registry per call maps http to port 80 and https to port 443 for the
		// connection manager built below.
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		Scheme http = new Scheme("http", PlainSocketFactory.getSocketFactory(),
				80);
		supportedSchemes.register(http);
		Scheme https = new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443);
		supportedSchemes.register(https);
		String content = null;
		Log.d(TAG, "doGetContentWithHeaders:" + url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (null == headers || headers.length <= 0) {
			headers = getHeader();
		}

		if (connectTimeout <= 0) {
			connectTimeout = DEFAULTTIMEOUT;
		}

		if (readTimeout <= 0) {
			readTimeout = DEFAULTTIMEOUT;
		}
		HttpResponse response = null;
		HttpClient httpClient = null;
		try {
			HttpGet get = new HttpGet(url);
			if (null != headers) {
				get.setHeaders(headers);
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Redirects are handled by the loop below instead of by the client, so each hop is
			// counted and its body released.
			httpParameters.setBooleanParameter(
					ClientPNames.HANDLE_REDIRECTS, false);

			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectTimeout);
			// 设置读取超时
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
			// Each call gets its own client and connection manager, which the finally block shuts
			// down, so no connections are pooled between calls.
			httpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(httpParameters,
							supportedSchemes), httpParameters);
			HttpClientParams.setCookiePolicy(httpParameters,
					CookiePolicy.BROWSER_COMPATIBILITY);
			// The limit is checked before it is decremented, so starting at 3 the client still
			// follows a fourth redirect (3, 2, 1, 0, -1) and only a fifth returns null.
			int redirectLimit = 3;
			while (true) {
				response = httpClient.execute(get);
				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null
							&& isRedirect(statusLine.getStatusCode())) {
						Header[] redirectLocationHeaders = response
								.getHeaders("Location");
						if (redirectLocationHeaders != null
								&& redirectLocationHeaders.length > 0) {
							String redirectLocation = redirectLocationHeaders[0]
									.getValue();
							// Resolving against the current URI lets a relative Location such as
							// /next work as well as an absolute one.
							get.setURI(get.getURI().resolve(redirectLocation));
							HttpEntity redirectEntity = response.getEntity();
							if (redirectEntity != null) {
								// Draining the redirect body releases the connection for the next
								// execute in the loop.
								redirectEntity.consumeContent();
							}
							if (redirectLimit < 0) {
								return null;
							} else {
								redirectLimit = redirectLimit - 1;
								continue;
							}
						}
					}
				}
				// Reached when the status is not a redirect or a redirect has no Location header;
				// either way that response is the result.
				break;
			}
			try {
				if (null != response) {
					HttpEntity entity = response.getEntity();
					// The body is read before the finally block shuts the connection manager down,
					// since the entity streams from the open connection.
					content = EntityUtils.toString(entity, "utf-8");
				}
			} catch (Exception e) {
				// an unreadable body leaves the result null
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return content;
	}

	/**
	 * Same as the full POST with default headers and 5000 ms timeouts.
	 */
	public static String doPostContent(String url, List<NameValuePair> params) {
		return doPostContentWithHeaders(url, getHeader(), params,
				DEFAULTTIMEOUT, DEFAULTTIMEOUT);
	}

	/**
	 * Works like the GET method, with the same defaults, scheme registry, manual redirect loop and
	 * shutdown, but sends params as a UTF-8 form body; a null params list sends no body.
	 */
	public static String doPostContentWithHeaders(String url, Header[] headers,
			List<NameValuePair> params, int connectTimeout, int readTimeout) {
		String content = null;
		HttpClient httpClient = null;

		SchemeRegistry supportedSchemes = new SchemeRegistry();

		Scheme http = new Scheme("http", PlainSocketFactory.getSocketFactory(),
				80);
		supportedSchemes.register(http);

		Scheme https = new Scheme("https", SSLSocketFactory.getSocketFactory(),
				443);

		supportedSchemes.register(https);

		Log.d(TAG, "doPostContentWithHeaders: " + url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		if (null == headers || headers.length <= 0) {
			headers = getHeader();
		}

		if (connectTimeout <= 0) {
			connectTimeout = DEFAULTTIMEOUT;
		}

		if (readTimeout <= 0) {
			readTimeout = DEFAULTTIMEOUT;
		}
		HttpResponse response = null;

		try {
			HttpPost post = new HttpPost(url);

			if (null != headers) {
				post.setHeaders(headers);
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			httpParameters.setBooleanParameter(
					ClientPNames.HANDLE_REDIRECTS, false);

			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectTimeout);

			// 设置读取超时
			HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);

			httpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(httpParameters,
							supportedSchemes), httpParameters);

			HttpClientParams.setCookiePolicy(httpParameters,
					CookiePolicy.BROWSER_COMPATIBILITY);
			int redirectLimit = 3;
			// The form entity is set once before the loop, so any followed redirect sends the same
			// body by POST to the new URI.
			if (null != params) {
				UrlEncodedFormEntity enty = new UrlEncodedFormEntity(params,
						"UTF-8");
				post.setEntity(enty);
			}

			while (true) {
				response = httpClient.execute(post);

				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null
							&& isRedirect(statusLine.getStatusCode())) {
						Header[] redirectLocationHeaders = response
								.getHeaders("Location");
						if (redirectLocationHeaders != null
								&& redirectLocationHeaders.length > 0) {
							String redirectLocation = redirectLocationHeaders[0]
									.getValue();
							post.setURI(post.getURI().resolve(redirectLocation));
							HttpEntity redirectEntity = response.getEntity();
							if (redirectEntity != null) {
								redirectEntity.consumeContent();
							}
							// Same count as the GET loop: up to four redirects are followed, and a
							// fifth returns null.
							if (redirectLimit < 0) {
								return null;
							} else {
								redirectLimit = redirectLimit - 1;
								continue;
							}
						}
					}
				}
				break;
			}
			try{
			if (null != response) {
				HttpEntity entity = response.getEntity();
				content = EntityUtils.toString(entity, "utf-8");
			}
			} catch (Exception e) {
				// an unreadable body leaves the result null
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return content;
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting others; every
	 * request method falls back to it when passed null or no headers.
	 */
	public static Header[] getHeader() {
		return new Header[] {
				new BasicHeader("Connection", "Keep-Alive"),
				new BasicHeader("Accept-Language", "zh-CN, en-US"),
				new BasicHeader("Connection", "Keep-Alive"),
				new BasicHeader("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
				new BasicHeader("User-Agent", ServerAddressConstants.USERAGENT),
				new BasicHeader("Accept-Charset", "utf-8") };
	}

	/**
	 * Posts through the given client; the client's connection manager is
	 * left open.
	 */
	@Deprecated
	public static String doPostContentWithHeaders(HttpClient httpClient,
			Header[] headers, String url, List<NameValuePair> params) {

		// Uses the caller's client as it is: no timeouts or redirect setting are applied here, so
		// they come from how that client was configured.
		String content = null;

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		if (null == headers || headers.length <= 0) {
			headers = getHeader();
		}

		HttpResponse response = null;

		try {
			HttpPost post = new HttpPost(url);

			if (null != headers) {
				post.setHeaders(headers);
			}
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Same limit as the other request methods: four redirects followed, a fifth returns
			// null.
			int redirectLimit = 3;
			if (null != params) {
				UrlEncodedFormEntity enty = new UrlEncodedFormEntity(params,
						"UTF-8");
				post.setEntity(enty);
			}

			while (true) {
				response = httpClient.execute(post);

				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null
							&& isRedirect(statusLine.getStatusCode())) {
						Header[] redirectLocationHeaders = response
								.getHeaders("Location");
						if (redirectLocationHeaders != null
								&& redirectLocationHeaders.length > 0) {
							String redirectLocation = redirectLocationHeaders[0]
									.getValue();
							post.setURI(post.getURI().resolve(redirectLocation));
							HttpEntity redirectEntity = response.getEntity();
							if (redirectEntity != null) {
								redirectEntity.consumeContent();
							}
							if (redirectLimit < 0) {
								return null;
							} else {
								redirectLimit = redirectLimit - 1;
								continue;
							}
						}
					}
				}
				break;
			}
			try{
			if (null != response) {
				HttpEntity entity = response.getEntity();
				content = EntityUtils.toString(entity, "utf-8");
			}
			} catch (Exception e) {
				// an unreadable body leaves the result null
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Passes an empty subcat, so only vid and url are posted.
	 */
	public static CategoryList getCategoryList(String vid, String url_key) {
		return getCategoryList(vid, url_key, "");
	}
	
	public static CategoryList getCategoryList(String vid, String url_key,String subcat) {
		String url = ServerAddressConstants.getCategoryListURL();
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("vid", vid));
		valuePairs.add(new BasicNameValuePair("url", url_key));
		// A null or empty subcat leaves the field out of the form rather than sending it blank.
		if(!TextUtils.isEmpty(subcat)){
			valuePairs.add(new BasicNameValuePair("subcat", subcat));
		}
		Log.i("CategoryList", "VID:"+vid+" URL_KEY:"+url_key);
		
		String content = ServerRequestUtil.doPostContent(url, valuePairs);
		Log.i("getCategoryList", "content:" + content);
		// Created before parsing so the method always returns an object; a null or empty reply
		// returns it with nothing filled in.
		CategoryList categoryList = new CategoryList();
		if (!TextUtils.isEmpty(content)) {
			// Fields are filled in order, so a JSONException midway keeps whatever was already set
			// and the items already added, and that partly filled list is returned.
			try {
				JSONObject jsonObject = new JSONObject(content);
				categoryList.category = jsonObject.getString("category");
				categoryList.cur_order = jsonObject.getInt("cur_order");
				categoryList.cur_span = jsonObject.getString("cur_span");
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					VideoSimpleInfoItem videoSimpleInfoItem = new VideoSimpleInfoItem();
					JSONObject jsonArrayObject = jsonArray.getJSONObject(i);
					// Each list entry must carry order, span, url, vid and needbar, or parsing
					// stops there; span is stored as duration.
					videoSimpleInfoItem.order = jsonArrayObject.getInt("order");
					videoSimpleInfoItem.duration = jsonArrayObject
							.getString("span");
					videoSimpleInfoItem.url = jsonArrayObject
							.getString("url");
					videoSimpleInfoItem.vid = jsonArrayObject
							.getString("vid");
					// needbar is compared with 1, so needbar 1 gives golden true and 0 or any
					// other number gives false.
					videoSimpleInfoItem.golden = jsonArrayObject.getInt("needbar")==1;
					categoryList.list.add(videoSimpleInfoItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return categoryList;

	}

	/**
	 * Only 301, 302, 303, 305 and 307 count; any other status, 300 and 304 included, ends the
	 * redirect loop and that response's body is returned.
	 */
	protected static boolean isRedirect(int httpStatus) {
		return httpStatus == HttpStatus.SC_MOVED_PERMANENTLY // 301
				|| httpStatus == HttpStatus.SC_MOVED_TEMPORARILY // 302
				|| httpStatus == HttpStatus.SC_SEE_OTHER // 303
				|| httpStatus == HttpStatus.SC_USE_PROXY // 305
				|| httpStatus == HttpStatus.SC_TEMPORARY_REDIRECT; // 307
	}
}
