package com.vallelin.lianzi.util;

import android.content.Context;

import com.vallelin.network.NetworkUtilImpl;

public class IsNetWorkConnected {

	/** Whether the phone has a connected network of any kind. */
	public static boolean isNetworkConnected(Context context) {
		return new NetworkUtilImpl(context).isConnected();
	}
}
