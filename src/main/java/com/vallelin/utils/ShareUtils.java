/*
 * Sends a web page, with its address, title, description and an optional thumbnail, to the chat
 * app, either to one chat or to the timeline. Both public methods differ only in the scene they
 * pass to share. share creates and registers a fresh API object on each call and returns what
 * sendReq reports, without waiting for any reply.
 */
package com.vallelin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Shares a web page (title, thumbnail, description, address) through the chat app, to one chat or
 * to the timeline.
 */
public class ShareUtils {
	private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

	public static boolean shareToWxSession(Context context, String title, Bitmap thumb, String desc, String url) {
		return share(context, title, thumb, desc, url, SendMessageToWX.Req.WXSceneSession);
	}

	public static boolean shareToWxTimeLine(Context context, String title, Bitmap thumb, String desc, String url) {
		return share(context, title, thumb, desc, url, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static boolean share(Context context, String title, Bitmap thumb, String desc, String url, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = desc;
		if (thumb != null) {
			// The thumbnail is stretched to 120 by 120 pixels, whatever its aspect ratio, with
			// filtering.
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is made from the current time in milliseconds, so two shares in the
		// same millisecond get the same id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		return api.sendReq(req);
	}
}
