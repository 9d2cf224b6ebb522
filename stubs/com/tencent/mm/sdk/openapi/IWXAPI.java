/* Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central): the app's handle on the chat app. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** Registers the app id with the chat app; false when the chat app is not there. */
	boolean registerApp(String appId);

	/** Whether the chat app is installed on the phone. */
	boolean isWXAppInstalled();

	/** Hands the request to the chat app; false when the chat app is not there. */
	boolean sendReq(BaseReq req);
}
