package com.elrevan.ticket.show.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Small helpers of the show screens and checks on text the user types.
 */
public class AppUtil {

	/**
	 * name@domain.tld, with letters, digits and . _ % + - in the name.
	 */
	public static boolean isEmail(String text) {
		return !TextUtils.isEmpty(text) && text.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	}

	/**
	 * The string resource's text, or "" when the context is null or the id unknown.
	 */
	public static String getString(Context context, int resId) {
		if (context == null) {
			return "";
		}
		try {
			return context.getResources().getString(resId);
		} catch (Exception e) {
			// An unknown id lands here as Resources.NotFoundException.
			return "";
		}
	}
}
