/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth, not served on Maven Central). It
 * signs nobody in: it holds the app id, and a token with no user; a sign-in ends in an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {

	/** The app's (and, after a sign-in, the user's) token; here never signed in. */
	public static class QQToken {
		final String appId;

		QQToken(String appId) {
			this.appId = appId;
		}
	}

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Signs the user in for the scope; here the listener always hears that nobody can be. */
	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "no QQ sign-in on this phone", scope));
		return 0;
	}
}
