/*
 * Holds the five string fields of an upgrade record, along with the JSON key names that
 * upgradeJSONParse uses to read them.
 */
package com.vallelin.lianzi.upgrade;

import com.vallelin.utils.Log;

public class upgradeInfo {
	public String apkurl;
	public String apkvercode;
	public String apksize;
	public String apkversion;
	public String apkdes;
	public static final String url = "apkurl";
	public static final String des = "des";
	public static final String size = "size";
	public static final String vercode = "vercode";
	public static final String version = "version";
	
	@Override
	public String toString(){
		// Logs every field under the tag upgradeInfo, but the returned text is still the inherited
		// Object form, not the field values.
		Log.d("upgradeInfo", "apkurl:" + apkurl + " des:" + apkdes + " apksize:" + apksize + " apkversion:" + apkversion
                + " apkvercode:" + apkvercode);
		return super.toString();
	}
}
