/*
 * Asks the routing endpoint on the given host which address to use and returns the "dest_ip" field
 * of its JSON reply. It returns null on an empty host or reply, or when every attempt throws.
 */
package com.vallelin.network;

import android.text.TextUtils;

import com.vallelin.login.core.ServerAddressConstants;
import com.vallelin.utils.Log;

import org.json.JSONObject;

/**
 * 获取服务器真实地址
 * 
 */
public class DefaultEntranceHostRetriver implements IEntranceHostRetriver {

	private final static String TAG = "DefaultEntranceHostRetriver";

	private static final int repeat = 3;

	//获取服务器返回的可用的真实地址
	@Override
	public String getHost(String mSERVER_HOST) {
		if (TextUtils.isEmpty(mSERVER_HOST)) {
			Log.e(TAG, "return getHost");
			return null;
		}

		// The body runs once, and the while test then allows three more tries, four attempts in
		// all; only an exception leads to another try.
		int execu = repeat;

		// 首次请求失败后再重试 repeat 次
		do {
			try {
				final String	mRetContent = ServerRequestUtil
						.doGetContent(ServerAddressConstants
								.assembleQQLZSERVERROUTING(mSERVER_HOST));
				// An empty reply ends the method with null at once rather than retrying.
				if (TextUtils.isEmpty(mRetContent)) {
					Log.e(TAG, "return defaultHOst:" + null);
					return null;
				}
				Log.d(TAG, "return retContent: " + mRetContent);
				JSONObject mJsonData = new JSONObject(mRetContent);
				// getString throws JSONException when "dest_ip" is absent, and the catch below
				// turns that into another attempt.
				String mGetHost = mJsonData.getString("dest_ip");
				if (TextUtils.isEmpty(mGetHost)) {
					Log.e(TAG, "return defaultHOst: " + null);
					return null;
				}
				Log.e(TAG, "return host:" + mGetHost);
				return mGetHost;
			} catch (Exception e) {
				Log.e(TAG, "getHost :" + e.getMessage());
				e.printStackTrace();
			}
		} while (execu-- > 0);
		return null;
	}
}
