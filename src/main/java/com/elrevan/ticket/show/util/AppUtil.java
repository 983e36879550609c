package com.elrevan.ticket.show.util;

import android.content.Context;

/**
 * Resource helpers of the show screens.
 */
public class AppUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
