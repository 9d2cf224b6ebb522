/* Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central): sending a message to a chat. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** To one chat the user picks. */
		public static final int WXSceneSession = 0;
		/** To the user's timeline. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
