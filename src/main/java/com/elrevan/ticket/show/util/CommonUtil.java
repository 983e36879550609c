package com.elrevan.ticket.show.util;

import android.content.Context;

import com.utils.MethodUtils;
import com.utils.SharedPreferencesHelper;

/**
 * Small helpers of the show screens: prices in cents as yuan text, sizes, saved values and the
 * request timestamp.
 */
public class CommonUtil {

	/**
	 * 12800 gives "128", 12850 gives "128.5".
	 */
	public static String formatPrice(long cents) {
		return MethodUtils.formatDouble(cents / 100.0, null);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 1dp at density 1.5 is 1.5 + 0.5 = 2.0, which
		// gives 2.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getSharedValue(Context context, String key) {
		// Gives "" when the key was never saved.
		return SharedPreferencesHelper.getInstance(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferencesHelper.getInstance(context).putString(key, value);
	}

	/**
	 * Unix time in seconds, as text.
	 */
	public static String getTimestamp() {
		// Integer division drops the milliseconds: 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
