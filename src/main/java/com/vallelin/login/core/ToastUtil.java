/*
 * Shows messages through one shared Toast. The first call creates it with the given Context; later
 * calls only swap its text and duration, so a new message replaces the one on screen. cancleToast
 * hides it and does nothing if no toast exists yet.
 */
package com.vallelin.login.core;

import android.content.Context;
import android.widget.Toast;

/**
 * @Desc ... 统一提示框
 * 
 */
public class ToastUtil {
	private static Toast toast = null;

	/**
	 * @Desc ... 去掉提示框
	 * 
	 */
	public static void cancleToast() {

		if (toast != null) {
			toast.cancel();
		}
	}

	public static void showToast(Context con, int res, int time) {
		String info = String.valueOf(con.getResources().getText(res));
		showToast(con, info, time);
	}

	/**
	 * @Desc ... 统一的提示但框
	 * 
	 */
	public static void showToast(Context con, String info, int time) {
		if (toast == null) {
			toast = Toast.makeText(con, info, time);
		} else {
			toast.setText(info);
			toast.setDuration(time);
		}
		
		toast.show();

	}

}
