/*
 * Holds one app-store product as flat string fields plus a raw Screenshot list. getObjects turns
 * that list into Strings in place, so later reads of Screenshot see the converted list.
 */
package com.obbetia.webSDK.webservice.appstore;

import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.util.List;

public class AppStoreDomain {
	public String product_name;
	public String product_bag_name;
	public String product_id;
	public String product_owner_id;
	public String product_owner_name;
	public String product_version;
	public String product_version_code;
	public String product_size;
	public String product_score;
	public String rep_desc;
	public String vs_note;
	public String product_small_show;
	public String product_big_show;
	public String pic_url;
	public String controller_type;
	public String download_url;
	public List Screenshot;

	/**
	 * Re-parses Screenshot as String entries unless they already are, and stores them back. It returns null
	 * when there are no screenshots.
	 */
	public List getObjects() {
		if (this.Screenshot != null && this.Screenshot.size() > 0) {
			if (!allStrings(this.Screenshot)) {
				// The list's toString output is parsed as a JSON array, and the result replaces
				// the field.
				this.Screenshot = SkyJSONUtil.getInstance().parseArray(this.Screenshot.toString(), String.class);
			}
			return this.Screenshot;
		} else {
			return null;
		}
	}

	/**
	 * An empty list counts as all Strings, and a null element fails instanceof, so for ["a", 1]
	 * the 1 returns false.
	 */
	private static boolean allStrings(List list) {
		for (Object o : list) {
			if (!(o instanceof String)) {
				return false;
			}
		}
		return true;
	}

}
