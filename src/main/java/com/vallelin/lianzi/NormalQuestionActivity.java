/*
 * Shows the FAQ help page in a WebView under the shared title bar. Before loading, it copies the
 * session cookies from SessionUtil's store into the WebView cookie manager so that the page
 * request carries them.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class NormalQuestionActivity extends NewMobileActivity {
	private WebView instruction_webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must follow super.onCreate, which builds the container that setContent fills, and
		// the WebView lookup below searches this content.
		setContent(R.layout.layout_common_questions);
		TextView tv = (TextView)getTBMiddleText();
		tv.setText(R.string.common_questions);
		((ImageView) getTBLeftItem()).setImageDrawable(
				BitmapGray.getPhotoDrawable(this,R.drawable.back_image_states));
		
		instruction_webview = (WebView) findViewById(R.id.instruction_webview);
		instruction_webview.getSettings().setJavaScriptEnabled(true);
		instruction_webview.getSettings().setSupportZoom(true);
		instruction_webview.getSettings().setBuiltInZoomControls(true);
		instruction_webview.getSettings().setUseWideViewPort(true);
		instruction_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		instruction_webview.getSettings().setLoadWithOverviewMode(true);

		CookieStore cookieStore = SessionUtil.getStore();
	     
		if (cookieStore != null){

	        CookieSyncManager.createInstance(this);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        List<Cookie> cookies = cookieStore.getCookies();
	        // Existing WebView cookies are cleared first, so afterwards the WebView holds only the
	        // session's cookies.
	        cookieManager.removeAllCookie();
	        for (Cookie cookie : cookies) {
	            // Each cookie becomes name=value; domain=d, so sid, 42 and host give sid=42;
	            // domain=host, and every cookie is stored against the FAQ page URL.
	            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
	            Log.e("TSS", "cookieString " + cookie.getName() + "; domain=" + cookie.getDomain());
	            cookieManager.setCookie(UseInstructionActivity.helpPage("FAQ.html"), cookieString);
	        }
	        CookieSyncManager.getInstance().sync();
		}

		// The page loads last so that the request sees the cookies synced above; with no cookie
		// store, it loads without them.
		instruction_webview.loadUrl(UseInstructionActivity.helpPage("FAQ.html"));
	}
}
