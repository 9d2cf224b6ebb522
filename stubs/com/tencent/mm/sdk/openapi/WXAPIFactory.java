/*
 * Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central). The handle it
 * makes registers the app id only when the chat app is installed on the phone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	private static final String CHAT_APP = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				try {
					context.getPackageManager().getPackageInfo(CHAT_APP, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		};
	}
}
