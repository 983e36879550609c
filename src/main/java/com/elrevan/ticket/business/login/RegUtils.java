package com.elrevan.ticket.business.login;

import android.text.TextUtils;

import com.elrevan.ticket.utils.MD5;

/**
 * Rules for the numbers, codes and passwords typed on the login and account screens.
 */
public class RegUtils {

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isMobileValid(String mobile) {
		// The whole string must match: 13800000000 passes; 12 digits, a leading 0 or a "+86"
		// prefix fail.
		return !TextUtils.isEmpty(mobile) && mobile.matches("1[0-9]{10}");
	}

	public static boolean isSmsCodeInvalid(String code) {
		// A code is 4 to 6 digits after trimming; null or empty is invalid.
		return TextUtils.isEmpty(code) || !code.trim().matches("[0-9]{4,6}");
	}

	/**
	 * 6 to 16 letters or digits.
	 */
	public static boolean isValidPassword(String password) {
		return !TextUtils.isEmpty(password) && password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * Passwords never travel in plain text: the server receives and stores their MD5.
	 */
	public static String encodePassword(String password) {
		return MD5.getMD5Str(password == null ? "" : password);
	}
}
