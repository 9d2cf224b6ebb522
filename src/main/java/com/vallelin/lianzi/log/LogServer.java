/*
 * Asks a lookup service over HTTP where the log server is. getServer posts the query fields from
 * LogServerParams as a UTF-8 form and returns the response body as a string. The single instance
 * is created on first use, and main runs one lookup and prints the result.
 */
package com.vallelin.lianzi.log;

import com.vallelin.config.NetSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LogServer {
	private static final String uri = "http://logserver.example:50026";
	private static LogServer instance;

	private LogServer() {

	}

	public static LogServer getInstace() {
		if (null == instance) {
			instance = new LogServer();

		}
		return instance;
	}

	public static void main(String[] args) {
		LogServerParams params = new LogServerParams("100",
				"1234567890abcdef");
		String server = getInstace().getServer(params);
		System.out.println(server);
	}

	public String getServer(LogServerParams params) {
		String result = null;
		// The logserver.lookup setting, when present, replaces the built-in uri.
		HttpPost httpPost = new HttpPost(NetSettings.get("logserver.lookup", uri));
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// 填入各个表单域的值
		nvps.add(new BasicNameValuePair("cmd", String.valueOf(params.getCmd())));
		// getToken runs before the seqno field is read; both advance the shared counter, so
		// reordering these lines changes which number each carries.
		nvps.add(new BasicNameValuePair("token", params.getToken()));
		nvps.add(new BasicNameValuePair("svctype", params.getSvctype()));
		nvps.add(new BasicNameValuePair("seqno", String.valueOf(params.getSeqno())));
		nvps.add(new BasicNameValuePair("deviceid", params.getDeviceid()));
		nvps.add(new BasicNameValuePair("ver", params.getVer()));
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			// 执行，并且返回

			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only a 200 status yields the body; any other status or any exception leaves result
			// null, and the connection manager is shut down on every call.
			if (statusCode == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			// 查询失败时返回 null
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

}
