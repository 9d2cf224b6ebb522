/*
 * Shows a web page in a WebView after copying every cookie from the session CookieStore into the
 * WebView's CookieManager, so the page sees the same session as the app's HTTP client. Any link
 * the page tries to follow is handed to the system as an ACTION_VIEW intent instead of opening
 * inside the WebView.
 */
package com.vallelin.lianzi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallelin.config.NetSettings;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class AboutDongleActivity extends NewMobileActivity{
	WebView about_dongle_webview;
	/**
	 * The host comes from NetSettings under the "help.dongle" key, falling back to the given
	 * default host when none is configured.
	 */
	public final static String QQLZ_DESC="http://" + NetSettings.get("help.dongle", "www.app-vendor.example") + "/__aipeiban/wx/qqlzdesc";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dongle);
		about_dongle_webview=(WebView)findViewById(R.id.about_dongle_webview);
		about_dongle_webview.getSettings().setJavaScriptEnabled(true);  
		// copy the session cookies into the WebView
		CookieStore cookieStore = SessionUtil.getStore();
		if(cookieStore!=null)
		{
			CookieSyncManager.createInstance(AboutDongleActivity.this);  
	         CookieManager cookieManager = CookieManager.getInstance();  
	         cookieManager.setAcceptCookie(true);  
	         List<Cookie> cookies = cookieStore.getCookies();  
	         // Old WebView cookies are cleared first, so only the session store's cookies remain;
	         // each is then set against the QQLZ_DESC URL with its own domain attribute.
	         cookieManager.removeAllCookie();  
	         for (Cookie c : cookies) {  
	             String cookieString = c.getName() + "=" + c.getValue() + "; domain="  
	                     + c.getDomain();  
	            Log.e("TSS", "cookie name "+ c.getName());  
	             cookieManager.setCookie(QQLZ_DESC, cookieString);  
	         }  
	         // Flushes the copied cookies so they are in place before loadUrl below runs.
	         CookieSyncManager.getInstance().sync();  
		}
		about_dongle_webview.loadUrl(AboutDongleActivity.QQLZ_DESC);
		about_dongle_webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("shouldOverrideUrlLoading", "url:"+url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("shouldOverrideUrlLoading", "no handler for url:"+url);
				}
				// Returning true stops the WebView from loading the link itself, even when no app
				// could handle it.
				return true;
			}
		});
	}
}
