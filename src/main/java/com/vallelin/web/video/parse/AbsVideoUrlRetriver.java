/*
 * Fetches pages for the per-site video retrievers and collects their results in one JSON object
 * per instance. Subclasses override getHeader for request headers and getVideoUrl for extraction,
 * typically calling doGetContent, then putResult for each field, then returning the JSON text.
 * setContext must run before any code that reads the static mContext, and keys written by earlier
 * calls on the same instance stay in mResult.
 */
package com.vallelin.web.video.parse;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsVideoUrlRetriver implements IVideoUrlRetriver {
	public static final String VIDEOURL = "videourl";
	public static final String TITLE = "title";
	public static final String DURATION = "duration";
	private JSONObject mResult = new JSONObject();
	/**
	 * Static, so one Context serves all retriever instances; it stays null until setContext is
	 * called.
	 */
	protected static Context mContext;
	
	public static void setContext(Context context){mContext = context;}
	/**
	 * Returns the response body decoded as UTF-8, or null for an empty URL, a failed request, an
	 * unreadable body or too many redirects; the body is returned whatever the final status code
	 * is.
	 */
	public String doGetContent(String strUrl)
	{
		String strResult = null;
		if (TextUtils.isEmpty(strUrl))
		{
			return strResult;
		}
				
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		
		HttpClient httpclient = null;
		try {
			HttpGet httpRequest = new HttpGet(strUrl);
			Header[] headers = getHeader();
			if (headers != null)
			{
				httpRequest.setHeaders(headers);
			}
			
			HttpParams params = new BasicHttpParams();
			// Automatic redirects are off so the loop below can follow them itself, resolving
			// relative Location values and capping their number.
			params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
			// Connect and read both time out after 5000 ms, so a stalled host ends in a null
			// result instead of a hang.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(
					params, schemeRegistry), params);
			HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
			
			// The check below compares before decrementing: counts 3, 2, 1 and 0 pass, so four
			// redirects are followed and a fifth returns null.
			int nRedirectCount = 3;

			while(true) {
				HttpResponse response = httpclient.execute(httpRequest);
				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					if (statusLine != null && isRedirect(statusLine.getStatusCode()))
					{
						Header[] locations = response.getHeaders("Location");
						if (locations != null && locations.length > 0)
						{
							if (response.getEntity() != null)
							{
								// Consuming the redirect body releases the connection so the next
								// execute on the same manager can run.
								response.getEntity().consumeContent();
							}
							// resolve turns a relative Location such as "/next" into an absolute
							// URI against the current request URI.
							httpRequest.setURI(httpRequest.getURI().resolve(locations[0].getValue()));
							if (nRedirectCount-- < 0)
							{
								return null;
							}
							continue;
						}
					}
				}
				try {
					if (response == null) {
						return null;
					}
					strResult = EntityUtils.toString(response.getEntity(),
							"utf-8");
				} catch (Exception e) {
					return null;
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return strResult;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		
		return strResult;
	}
	 /**
	  * Treats 301, 302, 303, 305 and 307 as redirects.
	  */
	 protected boolean isRedirect(int nResponseCode)
	 {
		 return nResponseCode == HttpStatus.SC_MOVED_PERMANENTLY || 
			 nResponseCode == HttpStatus.SC_MOVED_TEMPORARILY ||
			 nResponseCode == HttpStatus.SC_SEE_OTHER ||
			 nResponseCode == HttpStatus.SC_USE_PROXY ||
			 nResponseCode == HttpStatus.SC_TEMPORARY_REDIRECT;
	 }
	
	protected String parseOutUrl(final String content){
		return  null;
	}
	
	/**
	 * Returns the same shared object so the caller can serialise it; with org.json a null value
	 * removes the key instead of storing it, and a JSONException is printed and leaves the object
	 * unchanged.
	 */
	protected JSONObject putResult(String strKey, String strValue){
		try { 
			mResult.put(strKey, strValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mResult;
	}
	
	/**
	 * Default headers with a generic User-Agent; LeTVVideoUrlRetriver and YouKuVideoUrlRetriver
	 * override this to send a mobile browser string.
	 */
	protected Header[] getHeader()
	{
		Header[] headers={ new BasicHeader("Connection", "Keep-Alive"),
		new BasicHeader("Accept-Language", "zh-CN, en-US"),
		new BasicHeader("Connection", "Keep-Alive"),
		new BasicHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"),
		new BasicHeader("User-Agent", "Mozilla/5.0"),
		new BasicHeader("Accept-Charset","utf-8")
		};
		
		return headers;
	}
	@Override
	public String getVideoUrl(final String strVideoDetailUrl){
		return null;
	}
}
