package com.vallelin.lianzi.settings.dongle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

import org.a.b.e;
import org.a.h;

public class DongleHttp {
	
	public final static String ROOT_STRING = "http://192.168.49.1/cgi-bin/";
	
	public final static String SET_PWD = "set_pswd.cgi";
	
	public final static String CONNECT_STRING = "connect.cgi";
	public final static String RECONNECT_STRING = "connectSavedAp.cgi";
	public final static String FORGET_STRING = "forget.cgi?interface=wlan0";
	
	public final static String OVER_SCAN = "overscan.cgi";
	
	public final static String WIFI_STRING = "wifi_state.cgi";
	
	public static GetHttpResult getHttp(String command){
		e doc = null;
		
		boolean isOk = true;
		String url =  ROOT_STRING + command;
		try {
			doc = h.a(new URL(url), 3000);
		} catch (SocketException e1) {
			// the dongle could not be reached at all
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
		}
		
		GetHttpResult result =  new GetHttpResult(doc, isOk);
		return result;
		
	}
	
	
	public static class GetHttpResult {
		public e doc;
		public boolean isOK;
		
		public GetHttpResult(e d, boolean isOk) {
			this.isOK = isOk;
			this.doc = d;
		}
	}
}
