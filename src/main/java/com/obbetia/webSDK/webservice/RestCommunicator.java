/*
 * Sends one call to the service entry point over HTTP POST or GET, using a fresh SHttpClient each
 * time. It turns the reply, or any failure, into a RestCallResult. The host part of the entry
 * point is resolved once, in the constructor, through NetSettings.
 */
package com.obbetia.webSDK.webservice;

import com.vallelin.config.NetSettings;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

public class RestCommunicator {

	
	private String requestMethod = "POST";
	private String entryPoint = "";
	
	public RestCommunicator(String entryPoint) {
		// The gateway host may be pointed elsewhere: setting websdk.HOST (default the host itself).
		String host = entryPoint.split("/", 2)[0];
		this.entryPoint = host(host) + entryPoint.substring(host.length());
		requestMethod = HttpMethod.POST.toString();
	}
	
	/** Where a gateway host points: setting websdk.HOST, default the host itself. */
	public static String host(String host) {
		return NetSettings.get("websdk." + host, host);
	}

	public void setRequestMethod(String m)
	{
		// Case is ignored; any name other than POST or GET leaves the current method unchanged.
		m = m.toUpperCase();
		if(m.equals(HttpMethod.POST.toString()) || m.equals(HttpMethod.GET.toString()))
			requestMethod = m;
	}
	
	public RestCallResult syncCallFunc(String actionName, List params) {
		RestCallResult rco;
		SHttpClient httpC = new SHttpClient();
		
		try {
			switch(HttpMethod.valueOf(requestMethod.toUpperCase()))
			{
				case POST:
					String r = httpC.sendPostRequest(entryPoint, params);
					rco = new RestCallResult(r);
					break;
				case GET:
					String ep = entryPoint+(entryPoint.endsWith("/")?"index.php?":"/index.php?");
					String o = "";
					// Null entries are skipped and null values are sent empty. Each name and value
					// is UTF-8 URL-encoded and followed by "&", which SHttpClient closes with its
					// trailing marker.
					for (int i = 0; i < params.size(); i++) {
						if (params.get(i) == null)
							continue;
						
						String tmp = ((RestClient.CallParam) params.get(i)).value==null?"":((RestClient.CallParam) params.get(i)).value.toString();
						o += URLEncoder.encode(String.valueOf(((RestClient.CallParam) params.get(i)).name), "UTF-8") + "=" + URLEncoder.encode(tmp, "UTF-8") +"&";
					}
					
					r = httpC.sendGetRequest(ep, o);
					rco = new RestCallResult(r);
					break;
				default:
					rco = new RestCallResult(405,"Method Not Allowed : "+requestMethod+"' is not supported.");
			}
		} catch (HttpException e) {
			System.out.println("HttpException :: " + e.statusCode + " -- " + e.reasonPhrase);
			if (e.statusCode != 404) // 网络错误不输出 Debug Info
				System.out.println(e.message);
			// The HTTP status itself becomes the error code, so callers see codes such as 404
			// alongside 600 and 700.
			rco = new RestCallResult(e.statusCode, e.reasonPhrase);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			rco = new RestCallResult(RestCallResult.SocketTimeOutErrorCode, e.getMessage());
		} catch (final Exception e) {
			e.printStackTrace();
			rco = new RestCallResult(RestCallResult.OtherErrorCode, e.getMessage());
		}
		
		return rco;
	}

	enum HttpMethod
	{
		POST	,
		GET		;
	}
	
}
