package com.vallelin.login.core;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A blocking form POST to the portal server through one client whose parameters (time-outs) the
 * caller may set first.
 */
public class HttpClients {
	private final HttpClient httpClient = new DefaultHttpClient();

	public HttpClients(Context context) {
		httpClient.getParams().setParameter("http.useragent", ServerAddressConstants.USERAGENT);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Posts the fields UTF-8 form-encoded; the reply body, or null when the status is not 200.
	 */
	public String doPost(String url, List<? extends NameValuePair> params) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = httpClient.execute(post);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
	}
}
