package com.elrevan.ticket.show.util;

import android.content.Context;

import com.utils.SharedPreferencesHelper;

/**
 * Helpers of the show screens; values the user entered before are kept in the app's preferences
 * (e.g. "buyUserMobile", the buyer's phone of the last order).
 */
public class CommonUtil {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The stored text under key, or "" when none is stored.
	 */
	public static String getString(Context context, String key) {
		return SharedPreferencesHelper.getInstance(context).getString(key, "");
	}
}
