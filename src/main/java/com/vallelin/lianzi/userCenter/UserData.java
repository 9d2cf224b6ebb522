/*
 * Plain holder for a user's id, account name and icon bitmap.
 */
package com.vallelin.lianzi.userCenter;

import android.graphics.Bitmap;

public class UserData {
	public int id;
	public String account;
	public Bitmap icon;
}
