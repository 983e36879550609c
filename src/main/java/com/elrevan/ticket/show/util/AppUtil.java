package com.elrevan.ticket.show.util;

import android.text.TextUtils;

/**
 * Small checks on text the user types.
 */
public class AppUtil {

	/**
	 * name@domain.tld, with letters, digits and . _ % + - in the name.
	 */
	public static boolean isEmail(String text) {
		return !TextUtils.isEmpty(text) && text.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	}
}
