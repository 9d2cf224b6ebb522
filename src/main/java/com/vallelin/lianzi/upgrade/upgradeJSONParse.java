/*
 * Turns a JSON text into an upgradeInfo, reading each field as a string by the key constants
 * declared on that class.
 */
package com.vallelin.lianzi.upgrade;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

public class upgradeJSONParse{
	@SuppressLint("NewApi")
	public static upgradeInfo Parse(String JSON){
		// Null or empty input gives null rather than an empty record.
		if (JSON == null || JSON.isEmpty()){
			return null;
		}
		upgradeInfo info = new upgradeInfo();
		try {
			JSONObject o = new JSONObject(JSON);
			info.apkurl = o.getString(upgradeInfo.url);
			info.apkdes = o.getString(upgradeInfo.des);
			info.apksize = o.getString(upgradeInfo.size);
			info.apkvercode = o.getString(upgradeInfo.vercode);
			info.apkversion = o.getString(upgradeInfo.version);

		} catch (JSONException e) {
			// A missing key or bad JSON stops filling at that point, yet the object is still
			// returned, so the fields not yet read stay null.
			e.printStackTrace();
		}

		return info;
		
	}
}
