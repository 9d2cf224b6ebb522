/*
 * Builds request URLs against the dongle's CGI root and fetches them with Jsoup, which parses the
 * reply into a Document. getHttp does not throw for any exception: a connection failure, a bad URL
 * or an I/O error is logged and reported as a GetHttpResult with a null document and isOK false. A
 * completed request carries the parsed page and isOK true. The command constants are paths
 * appended after /cgi-bin/, and one already carries its own query string.
 */
package com.vallelin.lianzi.settings.dongle;

import com.obbetia.deservice1.data.DEDefine;
import com.vallelin.config.NetSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DongleHttp {
	
	/** The dongle's CGI: its address (setting device.dongle_ip) and HTTP port (device.dongle_http_port). */
	public static String rootString() {
		// Recomputed on each call, so a changed port setting applies to the next request; 80 is
		// the fallback passed to the setting lookup.
		return "http://" + DEDefine.DONGLE_IP_ADDR + ":" + NetSettings.getInt("device.dongle_http_port", 80) + "/cgi-bin/";
	}
	
	public final static String SET_PWD = "set_pswd.cgi";
	
	public final static String CONNECT_STRING = "connect.cgi";
	public final static String RECONNECT_STRING = "connectSavedAp.cgi";
	public final static String FORGET_STRING = "forget.cgi?interface=wlan0";
	
	public final static String OVER_SCAN = "overscan.cgi";
	
	public final static String WIFI_STRING = "wifi_state.cgi";
	
	public static GetHttpResult getHttp(String command){
		Document doc = null;
		
		boolean isOk = true;
		String url =  rootString() + command;
		try {
			doc = Jsoup.parse(new URL(url), 3000);
		} catch (SocketException e1) {
			// the dongle could not be reached at all
			isOk = false;
			String noNetString = "java.net.SocketException: failed to connect to";
			if(e1.toString().startsWith(noNetString)) {
				isOk = false;
			}
			String noNetString2 = "java.net.ConnectException: failed to connect";
			if(e1.toString().startsWith(noNetString2)) {
				isOk = false;
			}
			e1.printStackTrace();
		}catch (MalformedURLException e1) {
			isOk = false;
			e1.printStackTrace();
		} catch (IOException e1) {
			isOk = false;
			e1.printStackTrace();
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
		
		// doc is non-null only when parse returned, so a false isOk always comes with a null doc.
		GetHttpResult result =  new GetHttpResult(doc, isOk);
		return result;
		
	}
	
	
	/**
	 * Pairs the parsed reply with whether a page came back; isOK true says nothing about whether
	 * the dongle accepted the command.
	 */
	public static class GetHttpResult {
		public Document doc;
		public boolean isOK;
		
		public GetHttpResult(Document d, boolean isOk) {
			this.isOK = isOk;
			this.doc = d;
		}
	}
}
