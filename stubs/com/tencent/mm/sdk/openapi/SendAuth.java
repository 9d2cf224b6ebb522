/* Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central): asking the chat app to sign the user in. */
package com.tencent.mm.sdk.openapi;

public class SendAuth {

	public static class Req extends BaseReq {
		/** What the app may read of the user's account. */
		public String scope;
		/** Handed back with the answer, so the app can tell its own. */
		public String state;
	}
}
