/* Stand-in for the QQ open SDK (com.tencent.tauth, not served on Maven Central): how a sign-in ends. */
package com.tencent.tauth;

public interface IUiListener {
	/** Signed in: a JSON object with openid, access_token and expires_in. */
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
