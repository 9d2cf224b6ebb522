/*
 * Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central). The handle it
 * makes registers the app id and takes requests only when the chat app is installed on the phone;
 * every request it is sent is kept in SENT, in order.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	private static final String CHAT_APP = "com.tencent.mm";

	/** The requests handed to sendReq, whether or not the chat app took them. */
	public static final List<BaseReq> SENT = new CopyOnWriteArrayList<BaseReq>();

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(CHAT_APP, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SENT.add(req);
				return isWXAppInstalled();
			}
		};
	}
}
