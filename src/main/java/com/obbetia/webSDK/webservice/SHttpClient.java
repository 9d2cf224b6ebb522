/*
 * Performs a single HTTP GET or POST with Apache HttpClient and returns the response body as UTF-8
 * text, following up to four redirects. getResponse fills the status, reason and body fields, and
 * the send methods return the body. Nested redirect calls overwrite these fields, so the text
 * returned is that of the last page fetched. Any status other than 200 that is not a redirect code
 * raises HttpException. Each request opens its own client and shuts its connection manager down
 * afterward.
 */
package com.obbetia.webSDK.webservice;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class SHttpClient {
	/**
	 * Timeouts in milliseconds, read whenever a client is created, so changing them affects later
	 * requests only.
	 */
	public static int CONNECTION_TIMEOUT = 10000;
	public static int SO_TIMEOUT = 10000;

	private int statusCode;
	private String reasonPhrase;
	private String responseContent;

	/**
	 * Counts the redirects this instance has followed; redirectError carries a failure from
	 * sendGet back to the getResponse that started it.
	 */
	private int redirectCount = 0;
	private Exception redirectError;
	private void close(HttpClient httpClient) {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	private void getResponse(final HttpResponse httpResponse, HttpEntity entity) throws Exception {
		// With no entity the status fields keep their earlier values, which are 0 on a fresh
		// instance, so the request ends in HttpException.
		if (entity != null) {
			responseContent = EntityUtils.toString(entity, "UTF-8");
			statusCode = httpResponse.getStatusLine().getStatusCode();
			reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
			EntityUtils.consume(entity);
		}
		// 302代表页面的临时跳转 301代表页面的永久跳转303,307
		
		if (statusCode == 302 || statusCode == 301 || statusCode == 303 || statusCode == 307) {
			// The count is checked before it is incremented: counts 0 to 3 each follow one
			// redirect, so the fifth redirect response in a chain throws and resets the count.
			if(redirectCount>3)
			{
				redirectCount = 0;
				throw new HttpException(statusCode, reasonPhrase, responseContent);
			}
			redirectCount++;

			Header header = httpResponse.getFirstHeader("location"); // 跳转的目标地址是在HTTP-HEAD中的
			if (header != null) {// 重定向
				String newUrl = header.getValue(); // 这就是跳转后的地址，再向这个地址发出新申请，以便得到跳转后的信息是啥。
				if (newUrl != null && !newUrl.equals("")) {
					// sendGet calls getResponse again, recursing until a non-redirect answer.
					// Errors there are stored rather than thrown, then cleared and rethrown here.
					sendGet(newUrl);
					if (redirectError != null) {
						Exception err = redirectError;
						redirectError = null;
						throw err;
					}
				}
			}

		} else if (statusCode != HttpStatus.SC_OK) {
			throw new HttpException(statusCode, reasonPhrase, responseContent);
		}
	}

	/**
	 * Returns whatever body the last response left, even after a failure, because errors are only
	 * recorded in redirectError.
	 */
	private String sendGet(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		setTimeout(httpClient, CONNECTION_TIMEOUT, SO_TIMEOUT);
		HttpGet httpGet = new HttpGet(url);

		System.out.println(" ************** Redirect GET ******************");
		try {
			System.out.println("URL :: " + url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			getResponse(httpResponse, httpResponse.getEntity());
		} catch (final HttpException e) {
			redirectError = e;
			System.out.println("HttpException :: " + e.statusCode + " -- " + e.reasonPhrase);
			if (e.statusCode != 404) // 网络错误不输出 Debug Info
				System.out.println(e.message);
		} catch (final Exception e) {
			redirectError = e;
			e.printStackTrace();
		} finally {
			close(httpClient);
		}
		return responseContent;
	}

	private void setTimeout(HttpClient httpClient, int CONNECTION_TIME, int SO_TIME) {
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIME);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIME);
	}

	public String sendGetRequest(String postUrl, String content) throws Exception {
		// Marker parameter appended after the trailing "&" that RestCommunicator builds; postUrl
		// arrives without a scheme, which is added here.
		content += "ws";
		// content is an encoded query already: URIBuilder's path would encode it a second time
		URI uri = new URI("http://" + postUrl + content);

		HttpClient httpclient = new DefaultHttpClient();
		setTimeout(httpclient, CONNECTION_TIMEOUT, SO_TIMEOUT);

		HttpGet httpGet = new HttpGet(uri);

		System.out.println(" ************** GET ******************");
		try {
			System.out.println("URL :: " + uri);
			HttpResponse httpResponse = httpclient.execute(httpGet);
			getResponse(httpResponse, httpResponse.getEntity());
		} catch (Exception e) {
			throw e;
		} finally {
			close(httpclient);
		}
		return responseContent;
	}

	public String sendPostRequest(String postUrl, List params) throws Exception {
		URIBuilder builder = new URIBuilder();
		postUrl += (postUrl.endsWith("/") ? "" : "/") + "index.php?";

		String content = "";
		List<NameValuePair> requestDatasets = new ArrayList<NameValuePair>();
		String writer = "";

		if (params != null && params.size() > 0) {

			for (int i = 0; i < params.size(); i++) {

				// The route goes into the URI as "_r=...", while every other parameter goes into
				// the form body; writer only mirrors them for the log.
				if (((RestClient.CallParam) params.get(i)).name.equals("_r")) {
					content = "_r="+((RestClient.CallParam) params.get(i)).value.toString();
				} else {
					requestDatasets.add(new BasicNameValuePair(((RestClient.CallParam) params.get(i)).name == null ? ""
							: ((RestClient.CallParam) params.get(i)).name, ((RestClient.CallParam) params.get(i)).value == null ? ""
							: ((RestClient.CallParam) params.get(i)).value.toString()));

					writer += (((RestClient.CallParam) params.get(i)).name == null ? "" : ((RestClient.CallParam) params
							.get(i)).name) + "=" + (((RestClient.CallParam) params.get(i)).value == null ? ""
							: ((RestClient.CallParam) params.get(i)).value) + "&";
				}
			}

		}
		writer += "ws";
		// Empty ws field sent in the body, matching the marker that GET adds to its query.
		requestDatasets.add(new BasicNameValuePair("ws", ""));
		// postUrl, already extended with index.php?, is set as the URI host, and the route text
		// becomes its path.
		builder.setScheme("http").setHost(postUrl).setPath(content);
		URI uri = builder.build();

		// 定义HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		setTimeout(httpclient, CONNECTION_TIMEOUT, SO_TIMEOUT);

		// 定义HttpPost
		HttpPost httpost = new HttpPost(uri);

		System.out.println(" ************** POST ******************");
		System.out.println("URL :: " + uri.toString());
		System.out.println("Param :: " + writer);

		httpost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		httpost.setEntity(new UrlEncodedFormEntity((List<? extends org.apache.http.NameValuePair>) requestDatasets,
				"UTF-8"));

		try {
			HttpResponse httpResponse = httpclient.execute(httpost);
			getResponse(httpResponse, httpResponse.getEntity());
		} catch (Exception e) {
			throw e;
		} finally {
			close(httpclient);
		}
		return responseContent;
	}
}
