/*
 * Shows the help page in a WebView after copying the app's HTTP session cookies into the WebView's
 * cookie manager, so the page loads under the same session. helpPage builds each help URL from the
 * "help" setting, falling back to a default host.
 */
package com.vallelin.lianzi;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.config.NetSettings;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class UseInstructionActivity extends NewMobileActivity {
	private WebView instruction_webview;

	/** A page of the help host (setting "help"). */
	static String helpPage(String page) {
		return "http://" + NetSettings.get("help", "www.vendor.example") + "/qrcode/qqlzspec/" + page;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_use_instruction);
		// 标题
		((TextView) getTBMiddleText()).setText(R.string.title_use_instruction);
		((ImageView) getTBLeftItem()).setImageDrawable(BitmapGray
				.getPhotoDrawable(this, R.drawable.btn_bar_back_white));
		instruction_webview = (WebView) findViewById(R.id.instruction_webview);
		instruction_webview.getSettings().setJavaScriptEnabled(true);
		instruction_webview.getSettings().setSupportZoom(true);
		instruction_webview.getSettings().setBuiltInZoomControls(true);
		// Wide viewport combined with overview mode makes the page start zoomed out to fit the
		// screen width.
		instruction_webview.getSettings().setUseWideViewPort(true);
		instruction_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		instruction_webview.getSettings().setLoadWithOverviewMode(true);
		CookieStore cookieStore = SessionUtil.getStore();
		if (cookieStore != null) {
			// CookieSyncManager must exist before the sync call below, so it is created on this
			// path.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			List<Cookie> cookies = cookieStore.getCookies();
			// Clearing first leaves only the current session's cookies. Each cookie is then set
			// against the help page URL and keeps its own domain attribute.
			cookieManager.removeAllCookie();
			for (Cookie cookie : cookies) {
				String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
				Log.e("TSS", "cookieString " + cookie.getName() + "; domain=" + cookie.getDomain());
				cookieManager.setCookie(helpPage("android.html"), cookieString);
			}
			// Syncing before loadUrl lets the first page request carry the copied cookies.
			CookieSyncManager.getInstance().sync();
		}
		instruction_webview.loadUrl(helpPage("android.html"));
	}
}
