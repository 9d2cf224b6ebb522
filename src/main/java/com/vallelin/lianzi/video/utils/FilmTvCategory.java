/*
 * Category record with public id, name and logo fields, plus a static icon cache keyed by category
 * id that every instance and caller share.
 */
package com.vallelin.lianzi.video.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class FilmTvCategory {
	public static final String LOCAL_ID = "local_id";

	public static final HashMap CategoryIcon = new HashMap();

	public String ID;

	public String Name;

	public String Logo_s;

	public static void setIconById(String id, Bitmap bitmap) {
		CategoryIcon.put(id, bitmap);
	}

	public static Bitmap getIconById(String id) {
		// Returns null for an unknown id.
		if (CategoryIcon.containsKey(id)) {
			return (Bitmap) CategoryIcon.get(id);
		}
		return null;
	}

	public static void clearIcon() {
		CategoryIcon.clear();
	}

}
