/*
 * Turns a video page URL into a playable stream URL. getVideoUrl reads the page and pulls out the
 * numeric tvid, first from an attribute and otherwise from a JSON info block inside a script tag.
 * It passes the id to getPlayUrlByVid, which fetches a JSON playlist and picks one m3u entry. For
 * an mtl list that entry is returned as is. For an mpl list a time-derived v parameter is appended
 * and the result is resolved again through getMp4Data. Every fetch goes through doGetContent,
 * which follows redirects by hand.
 */
package com.vallelin.web.video.parse;

import com.vallelin.utils.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iqiyiVideoUrlRetriver_v2  extends AbsVideoUrlRetriver {
	private static final String tag = "TSS";
	private static final String VID_KEY = "data-player-tvid";
	/**
	 * Capture group 1 holds the digit run of an attribute written like data-player-tvid = "12345",
	 * with any spacing around the equals sign.
	 */
	private static final String VID_KEY_1 = VID_KEY+"\\s*=\\s*\"(\\d+)\"";
	/**
	 * Captures the shortest brace-delimited text after "var info =" that is followed by a closing
	 * script tag; getVideoUrl parses it as JSON to read tvId.
	 */
	private static final String VID_KEY_2 = "var\\s*info\\s*=\\s*(\\{.*?\\})\\s*\\<\\/script";
	private static final String V="?v=";
	

	/**
	 * Drops any prefix before the first "{", parses the rest as JSON and returns the "1" string of
	 * its "data" object. It returns null when there is no brace or the JSON does not parse.
	 */
	private String getMp4Data(String url){
		String data = null;
		String out=doGetContent(url);
		int i=out.indexOf("{");
		if(-1!=i){
			out=out.substring(i);
			try {
				JSONObject json = new JSONObject(out);
				JSONObject arrayJson = json.optJSONObject("data");
				data = arrayJson.optString("1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	/**
	 * Reads data.time from a script response and returns it. If the fetch returns null, or the
	 * time is missing, zero or negative, it returns the current Unix time in seconds instead.
	 */
	private long getTime() {
		final String url="http://" + UrlUtil.host("data.video.qiyi.com") + "/v.ts";
		String getdate=doGetContent(url);
		if(getdate == null)
			return (System.currentTimeMillis() / 1000);
		JSONObject jsonObject;
		long time = 0;
		// The prefix is cut off by its length, not matched, so the body must begin with exactly
		// that text for the JSON to parse.
		getdate = getdate.substring("var videoUrl=".length());
		try {
			jsonObject = new JSONObject(getdate);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			if(dataObject != null){
				time = dataObject.optLong("time");
				Log.e(tag, "time:"+time);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(time <= 0)
			return (System.currentTimeMillis() / 1000);
		else 
			return time;
	}
	
	/**
	 * Builds a new client for each call, with 5-second connect and read timeouts and automatic
	 * redirects turned off so the loop below can follow them. Returns the body decoded as UTF-8,
	 * or null on a protocol or I/O failure.
	 */
	protected String doGetContent(String url, Header[] headers) {
		String rtn = null;
		
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http",
	        		  PlainSocketFactory.getSocketFactory(), 80));
	          schemeRegistry.register(new Scheme("https",
	        		 SSLSocketFactory.getSocketFactory(), 443));
	        HttpGet pageGet = new HttpGet(url);
	        pageGet.setHeaders(headers);

	        HttpParams httpParameters = new BasicHttpParams();
	        httpParameters.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS,
	                false);
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);

			HttpClient httpClient = new DefaultHttpClient(
					new ThreadSafeClientConnManager(httpParameters,schemeRegistry),
					httpParameters);
			HttpClientParams.setCookiePolicy(httpParameters, CookiePolicy.BROWSER_COMPATIBILITY);

			try {
				// The check redirectioncount-- < 0 tests the old value. Starting from 3, the
				// values 3, 2, 1 and 0 pass, so four redirects are followed. On a fifth redirect
				// the loop breaks with rtn still null.
				int redirectioncount = 3;
				while(true)
				{
					HttpResponse response = httpClient.execute(pageGet);
					if(null!=response)
					{
						StatusLine status = response.getStatusLine();
						if(null != status && isRedirect(status.getStatusCode()))
						{
							Header[] locationHeaders = response.getHeaders("Location");
							if (locationHeaders != null && locationHeaders.length > 0) {
								// 手动跟随重定向
								if (response.getEntity() != null)
									response.getEntity().consumeContent();
								// The Location value is resolved against the current URI, so
								// relative targets also work.
								pageGet.setURI(pageGet.getURI().resolve(locationHeaders[0].getValue()));
								if(redirectioncount--<0)
									break;
								continue;
							}
						}
					}
					try
					{
						if (null != response) {
							rtn = EntityUtils.toString(response.getEntity(), "utf-8");
							Log.e(tag, "content:"+rtn);
						}
					} catch (Exception e) {
						e.printStackTrace();
						 
					} 
					finally {
						httpClient.getConnectionManager().shutdown();
					}
					break;
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rtn;
	}
	
	/**
	 * 通过VID组装url然后提取其中的播放url。
	 * @param vid 视频的tvid
	 * @return 播放url，失败时为null
	 */
	String getPlayUrlByVid(String vid){
		String url = null;
		String playUrl = null;
		int vd = 0;
		// The tn parameter carries the current time in milliseconds, which gives each request a
		// distinct URL.
		url = "http://" + UrlUtil.host("cache.video.qiyi.com") + "/qmt/"+vid+"/?"+"tn="+System.currentTimeMillis();
		try {
			String content = doGetContent(url);
			JSONObject jsonObj = new JSONObject(content);
			Log.e(tag, "JSONOBJ:"+content);

			JSONObject dataObject;

			dataObject = jsonObj.getJSONObject("data");
			if(dataObject != null){
				// 播放列表的关键字是 mtl 或 mpl。
				String key = null;
				// mtl is preferred when both keys exist. If neither exists, key stays null,
				// getJSONArray throws, and the catch below makes the method return null.
				if(dataObject.has("mtl")){
					key = "mtl";
				}else if(dataObject.has("mpl")){
					key = "mpl";
				}

				JSONArray mtlList = dataObject.getJSONArray(key);
				if(mtlList != null && mtlList.length() > 0){
					for(int i = 0;i < mtlList.length();i++){
						JSONObject item = mtlList.getJSONObject(i);
						if(item.has("m3u")){
							int cur_vd = item.getInt("vd");
							// Among entries that have m3u, a vd of 3 or less is preferred, and
							// within that range the higher vd wins. For example, entries with vd
							// 4, 2 and 3 take 4 first, then 2 because it drops to 3 or less, then
							// 3 because it is higher but still at most 3.
							if(playUrl == null || playUrl.isEmpty() ||
									(vd > 3 && cur_vd <= 3) || (cur_vd > vd && cur_vd <= 3)){
								playUrl = item.getString("m3u");
								vd = cur_vd;
							}
						}else if(playUrl == null || playUrl.isEmpty()){
							playUrl = item.optString("m3u", null);
						}
					}
				}
				// The mtl URL is returned directly; any other list needs the v parameter and a
				// second lookup.
				if (key ==  "mtl") {
					return playUrl;
				}else {
					// 参数v为时间与固定值的异或
					playUrl = playUrl + V + (getTime() ^ 0x6689b5d2L);
					return getMp4Data(playUrl);
				}
				
			}
		} catch (Exception e) {
		}
		// Reached when any step above throws, for example on null content or a missing key,
		// because the catch swallows every exception.
		return null;
	}
	
	@Override
	public String getVideoUrl(String url) {
		String m3u8 = null;
		String content = doGetContent(url);
		if(content != null && !content.isEmpty()){
			String vid = Regex.pattern(content, VID_KEY_1);
			
			try {
				// When the attribute is absent, the id is taken from the tvId field of the script
				// info object.
				if(vid == null || vid.isEmpty()){
					String g_info = Regex.pattern(content,VID_KEY_2);
					if(g_info != null){
						JSONObject infoJsonObject = new JSONObject(g_info);
						vid = infoJsonObject.optString("tvId");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			m3u8 = getPlayUrlByVid(vid);
		}
		return m3u8;
	}
}
