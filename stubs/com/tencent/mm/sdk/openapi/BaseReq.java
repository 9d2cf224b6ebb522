/* Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central): a request to the chat app. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** The caller's name for this request, handed back with the answer. */
	public String transaction;
}
