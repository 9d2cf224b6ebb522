/* Stand-in for the chat app's SDK (com.tencent.mm.sdk, not served on Maven Central): a web page to share. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
