/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with typed getters that
 * return fixed defaults for missing keys and put methods that commit each write at once.
 * getInstance builds the instance from the first Context it gets and hands back that same instance
 * afterwards. The single Editor made in the constructor is shared by every put, remove and clear
 * call. The KEY_ constants name the entries that callers store here.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class PreferencesUtil {
	private SharedPreferences sharePreferences;

	private SharedPreferences.Editor editor;

	/**
	 * Built on the first getInstance call and kept for the life of the process; Context arguments
	 * on later calls are ignored.
	 */
	private static PreferencesUtil memoryDefaultUtil;

	/**
	 * Every value lives in the file with this name; renaming it would leave values saved under the
	 * old name unread.
	 */
	private static final String PREFERENCES_NAME = "SkyClientCenterPreferences";

	public static final String KEY_WEB = "KEY_WEB";
	public static final String KEY_LOCAL = "KEY_LOCAL";
	public static final String KEY_CURRENT_IMG_URL = "KEY_CURRENT_IMG_URL";
	public static final String KEY_CURRENT_IMG_OPEN_URL = "KEY_CURRENT_IMG_OPEN_URL";
	public static final String KEY_CURRENT_IMG_IS_NEED_UPDATE = "KEY_CURRENT_IMG_IS_NEED_UPDATE";
	public static final String KEY_BABY_INFO = "KEY_BABY_INFO";

	/**
	 * 当前上传地址的服务器版本
	 */
	public static final String KEY_CURRENT_IMG_SERVER_VERSION = "KEY_CURRENT_IMG_SERVER_VERSION";

	/**
	 * 当前上传地址的本地版本
	 */
	public static final String KEY_CURRENT_IMG_LOCAL_VERSION = "KEY_CURRENT_IMG_LOCAL_VERSION";

	public static final String KEY_VIBERATE = "KEY_VIBERATE";
	public static final String KEY_PUSH_VIDEO = "KEY_PUSH_VIDEO";
	public static final String KEY_DONGLE_SET = "KEY_DONGLE_SET";
	/* stop pushing notify */
	public static final String KEY_STOP_PUSH = "KEY_STOP_PUSH";
	public static final String KEY_SET = "KEY_SET";
	public static final String KEY_DEVICE = "KEY_DEVICE";
	public static final String KEY_SHAKE = "KEY_SHAKE";
	/* Left main attribute's set keys */
	public static final String KEY_LEFT_ATTR_SET = "KEY_LEFT_ATTR_SET";
	public static final String KEY_LEFT_SET = "KEY_LEFT_SET";
	public static final String KEY_SOFTWARE_UPDATE = "KEY_SOFTWARE_UPDATE";
	public static final String KEY_VERSION_ONLINE = "KEY_VERSION_ONLINE";
	public static final String KEY_SOFT_UPDATE_TIME = "KEY_SOFT_UPDATE_TIME";

	/**
	 * Private so the only way in is getInstance.
	 */
	private PreferencesUtil(Context context) {
		this.sharePreferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// One Editor is reused for all writes; since each write commits right away, no edits wait
		// between calls.
		this.editor = this.sharePreferences.edit();
	}

	public static PreferencesUtil getInstance(Context context) {
		if (memoryDefaultUtil == null) {
			memoryDefaultUtil = new PreferencesUtil(context);
		}
		return memoryDefaultUtil;
	}

	public void clear() {
		if (editor != null) {
			editor.clear();
			// commit writes synchronously, so the caller blocks until the file is saved.
			editor.commit();
		}
	}

	public boolean getBoolean(String key) {
		// A missing key reads as false, so only hasKey tells absent from a stored false.
		return this.sharePreferences.getBoolean(key, false);
	}

	public float getFloat(String key) {
		// Float.MIN_VALUE is the smallest positive float, not a negative one, so a missing key
		// reads as a tiny value just above zero.
		return this.sharePreferences.getFloat(key, Float.MIN_VALUE);
	}

	public int getInt(String key) {
		// A missing key returns Integer.MIN_VALUE; a stored value equal to it looks the same as
		// absence.
		return this.sharePreferences.getInt(key, Integer.MIN_VALUE);
	}

	public long getLong(String key) {
		return this.sharePreferences.getLong(key, Long.MIN_VALUE);
	}

	public String getString(String key) {
		// A missing key gives an empty string rather than null.
		return this.sharePreferences.getString(key, "");
	}

	public Set getStrings(String key) {
		int sdkVersion = Build.VERSION.SDK_INT;
		// String sets exist only from API 11; older platforms get null, as do missing keys.
		if (sdkVersion >= 11) {
			return this.sharePreferences.getStringSet(key, null);
		} else {
			return null;
		}
	}

	public boolean hasKey(String key) {
		return this.sharePreferences.contains(key);
	}

	public void put(String key, float value) {
		if (editor != null) {
			this.editor.putFloat(key, value);
			editor.commit();
		}
	}

	public void put(String key, int value) {
		if (editor != null) {
			this.editor.putInt(key, value);
			editor.commit();
		}
	}

	public void put(String key, long value) {
		if (editor != null) {
			this.editor.putLong(key, value);
			editor.commit();
		}
	}

	public void put(String key, String value) {
		if (editor != null) {
			this.editor.putString(key, value);
			editor.commit();
		}
	}

	public void put(String key, Set value) {
		if (editor != null) {
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion >= 11) {
				// Below API 11 the set is not stored and nothing is reported.
				editor.putStringSet(key, value);
				editor.commit();
			}
		}

	}

	public void put(String key, boolean value) {
		if (editor != null) {
			this.editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public void remove(String key) {
		if (editor != null) {
			this.editor.remove(key);
			this.editor.commit();
		}
	}

}
