/*
 * Persists login and profile values in two private SharedPreferences files, reached through the
 * application context from SysApplication. "USERINFO" holds the token, username, password,
 * nickname and type, and "BABYINFO" holds the avatar, gender, parent, birth date and token expiry.
 * Each save writes synchronously with commit() and returns its success flag, and getters fall back
 * to a default when the key is absent. logout only blanks the password and clearBabyInfo wipes
 * only the second file, so username and token survive both.
 */
package com.vallelin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vallelin.lianzi.adaptation.SysApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserUtils {
	/**
	 * Preferences file for account values, shared by the token, name, password, nickname and type
	 * accessors.
	 */
	private static final String PRE_USERINFO = "USERINFO";
	/**
	 * Second preferences file; expires_in and gender live here rather than in USERINFO, so
	 * clearBabyInfo also erases the token expiry.
	 */
	private static final String PRE_BABYINFO = "BABYINFO";

	/* 上下文 */
	public static Context getAppContext() {
		return SysApplication.getInstance().getAppContext();
	}

	/* 记录token值 */
	public static boolean saveUserToken(String token) {
		// Null or empty tokens are rejected with false and leave any stored token untouched.
		if (!TextUtils.isEmpty(token)) {
			return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putString("token", token).commit();
		} else
			return false;

	}

	/* 获取token值 */
	public static String getUserToken() {
		// Returns "" rather than null when no token was ever saved.
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).getString("token", "");
	}

	public static String getUserName() {
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).getString("username", "");
	}

	public static String getpwd() {
		String pwd = getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).getString("pwd", "");
		// Both a missing key and the blank string written by logout come back as null, so callers
		// must null-check.
		if (TextUtils.isEmpty(pwd)) {
			return null;
		} else {
			// Reverses the Base64 step in savepwd; new String uses the platform default charset,
			// matching the getBytes() call there.
			byte[] pwdbyte = Base64.decode(pwd, Base64.DEFAULT);
			pwd = new String(pwdbyte);
			return pwd;
		}
	}

	public static boolean saveUserName(String username) {

		if (!TextUtils.isEmpty(username)) {
			return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putString("username", username).commit();
		} else
			return false;

	}

	/* 记录用户头像地址值 */
	public static boolean saveBabyAvatar(String avatar) {
		if (!TextUtils.isEmpty(avatar)) {
			return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().putString("avatar", avatar).commit();
		} else
			return false;
	}

	/* 获取与登录用户头像地址值 */
	public static String getBabyAvatar() {
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).getString("avatar", "");
	}

	/* 记录用户昵称值 */
	public static boolean saveNickName(String nickName) {
		// Unlike the username, a null or empty nickname is written as given.
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putString("nickname", nickName).commit();
	}

	/* 记录token到期时间 */
	public static boolean saveExpiresIn(long ExpiresIn) {
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().putLong("expires_in", ExpiresIn).commit();
	}

	/* 获取token到期时间 */
	public static long getExpiresIn() {
		// 0 means no expiry was recorded.
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).getLong("expires_in", 0);
	}

	/* 获取昵称值 */
	public static String getBabyNickName() {
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).getString("nickname", "");
	}

	/* 记录用户性别值 */
	public static boolean savegender(String gender) {
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().putString("gender", gender).commit();

	}

	/* 获取用户使用者值 */
	public static int getType() {
		// 0 is returned when saveType was never called.
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).getInt("type", 0);
	}

	/* 记录用户使用者类型 */
	public static boolean saveType(int type) {
		return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putInt("type", type).commit();
	}

	/* 获取用户性别值 */
	public static String getgender() {

		// "n" is the default for an unsaved gender, unlike the "" default used by the other string
		// getters.
		String gender = getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).getString("gender", "n");
		return gender;
	}

	/* 记录使用者是母亲还是父亲，为空时记为m */
	public static boolean saveparent(String value) {
		if (TextUtils.isEmpty(value)) {
			// Normalising empty input here gives saveparent and getparent the same "m" default.
			value = "m";
		}
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().putString("parent", value).commit();
	}

	/* 返回使用者是母亲还是父亲，默认m */
	public static String getparent() {
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).getString("parent", "m");
	}

	// 记录出生日期，为空时取当前日期 格式：yyyy-MM-dd
	public static boolean saveborn(String born) {
		if (TextUtils.isEmpty(born)) {
			// Produces a zero-padded year-month-day string for the current day, in the device's
			// default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			born = df.format(new Date());
		}
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().putString("born", born).commit();
	}

	/* 返回出生日期 */
	public static String getborn() {
		return getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).getString("born", "");
	}

	/* 记录登录用户密码值，以base64编码保存 */
	public static boolean savepwd(String pwd) {
		if (!TextUtils.isEmpty(pwd)) {
			// Base64.DEFAULT adds line breaks to the encoded text; the decode in getpwd accepts
			// them.
			pwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
			return getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putString("pwd", pwd).commit();
		} else
			return false;

	}

	/* 退出登录时，把密码值进行清除 */
	public static void logout() {
		// Writes "" rather than removing the key, which getpwd then reports as null.
		getAppContext().getSharedPreferences(PRE_USERINFO, Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
	}

	/* 清除用户信息 */
	public static void clearBabyInfo() {
		// Removes every BABYINFO key, including expires_in.
		getAppContext().getSharedPreferences(PRE_BABYINFO, Context.MODE_PRIVATE).edit().clear().commit();
	}

}
