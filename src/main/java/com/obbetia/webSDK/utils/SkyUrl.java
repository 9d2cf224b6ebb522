/*
 * Reads one named parameter from a URL's query string, parsing the URL text again on every Query
 * call.
 */
package com.obbetia.webSDK.utils;

import java.net.MalformedURLException;
import java.net.URL;

public class SkyUrl {
	 public static void main( String[] args ) throws MalformedURLException
	 {
		  SkyUrl skyUrl = new SkyUrl("http://192.168.6.12/gov/jsw/portal/");
		  System.out.println(skyUrl.Query("width"));
	 }
	
	public SkyUrl(String url) {
		_url = url;
	}

	private String _url;

	/**
	 * Returns the trimmed, undecoded value of the first exact key: for "?width=720&w=1",
	 * Query("w") gives "1", since "width=720" doesn't start with "w=". A bare key gives "", and no
	 * query or no match gives null.
	 */
	public String Query(String key)  throws MalformedURLException{
		
		URL url = new URL(_url);
        String query = url.getQuery();
        if(query!=null){
        	String[] keyVals = query.split("&");
        	for (String keyVal : keyVals) {
            	if(keyVal.equals(key) || keyVal.startsWith(key + "=")){
            		String[] strs = keyVal.split("=", 2);
                	if(strs!=null && strs.length>1 && !strs[1].isEmpty())
                		return strs[1].trim();
                	else 
                		return "";
            	}
        	}
        }
        return null;
	}
	
}
