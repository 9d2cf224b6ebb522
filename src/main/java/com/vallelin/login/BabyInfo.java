package com.vallelin.login;

import com.alibaba.fastjson.JSONObject;
import com.vallelin.utils.Log;

/**
 * A child's profile: nickname, birth date, gender ("m", "f" or "n"), the parent who uses the app
 * ("m", "f" or "n") and the path of the avatar picture.
 */
public class BabyInfo {

	private static final String TAG = "BabyInfo";

	public String nickname;
	public String born;
	public String gender;
	public String parent;
	public String avatar;

	/** The profile as the JSON object the user cache stores; null when it cannot be written. */
	public static org.json.JSONObject WriteToJson(BabyInfo info) {
		try {
			org.json.JSONObject jo = new org.json.JSONObject();
			jo.put("nickname", info.nickname);
			jo.put("born", info.born);
			jo.put("gender", info.gender);
			jo.put("parent", info.parent);
			jo.put("avatar", info.avatar);
			return jo;
		} catch (org.json.JSONException e) {
			Log.e(TAG, "WriteToJson: " + e.getMessage());
			return null;
		}
	}

	/** Reads a profile written by WriteToJson; missing fields stay null. */
	public static BabyInfo parseOut(JSONObject jo) {
		BabyInfo info = new BabyInfo();
		info.nickname = jo.getString("nickname");
		info.born = jo.getString("born");
		info.gender = jo.getString("gender");
		info.parent = jo.getString("parent");
		info.avatar = jo.getString("avatar");
		return info;
	}

	@Override
	public String toString() {
		return "BabyInfo{nickname=" + nickname + ", born=" + born + ", gender=" + gender + ", parent=" + parent
				+ ", avatar=" + avatar + "}";
	}
}
