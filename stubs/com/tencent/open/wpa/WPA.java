/*
 * Stand-in for the QQ open SDK's chat launcher (com.tencent.open.wpa, not served on Maven Central).
 * It opens the chat with the given QQ number in the QQ app when the phone has an app for it, and
 * tells the user there is none otherwise.
 */
package com.tencent.open.wpa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

public class WPA {

	public static final int OK = 0;
	public static final int NO_QQ = -1;

	public WPA(Context context, Tencent.QQToken token) {
	}

	public int startWPAConversation(Activity activity, String uin, String sigt) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin));
		try {
			activity.startActivity(intent);
			return OK;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "QQ is not installed", Toast.LENGTH_SHORT).show();
			return NO_QQ;
		}
	}
}
