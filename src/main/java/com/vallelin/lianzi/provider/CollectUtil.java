/*
 * Deletes every live-collect row through the content resolver and reports whether any row was
 * removed.
 */
package com.vallelin.lianzi.provider;

import android.content.Context;

public class CollectUtil{

	public static boolean deleteAllCollectData(Context context) {
		int n = context.getContentResolver().delete(DataBaseHelper.LiveCollect.CONTENT_URI,
				null, null);
		// A null selection removes all rows, so an already empty table gives a count of 0 and a
		// return of false.
		return (n > 0 ? true : false);
	}
}
