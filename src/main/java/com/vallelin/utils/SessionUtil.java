package com.vallelin.utils;

import com.loopj.android.http.PersistentCookieStore;
import com.vallelin.lianzi.adaptation.SysApplication;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * The portal session: the cookies that ApiUtils sends and receives. The store starts from the
 * cookies saved last time; saveValidateCookies keeps the current ones once a request has shown
 * them valid.
 */
public class SessionUtil {
	private static CookieStore store;

	public static synchronized CookieStore getStore() {
		if (store == null) {
			store = new BasicCookieStore();
			for (Cookie cookie : saved().getCookies()) {
				store.addCookie(cookie);
			}
		}
		return store;
	}

	public static synchronized void saveValidateCookies() {
		PersistentCookieStore saved = saved();
		saved.clear();
		for (Cookie cookie : getStore().getCookies()) {
			saved.addCookie(cookie);
		}
	}

	private static PersistentCookieStore saved() {
		return new PersistentCookieStore(SysApplication.getInstance().getAppContext());
	}
}
