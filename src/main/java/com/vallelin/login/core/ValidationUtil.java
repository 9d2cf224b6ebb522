package com.vallelin.login.core;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the account screens.
 */
public class ValidationUtil {
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,16}$");

	/** An 11-digit mobile number starting with 1. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 6 to 16 letters or digits. */
	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/** The repeated password is the same as the password. */
	public static boolean isRePassword(String password, String rePassword) {
		return password != null && password.equals(rePassword);
	}
}
