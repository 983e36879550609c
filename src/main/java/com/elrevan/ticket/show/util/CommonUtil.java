package com.elrevan.ticket.show.util;

import android.content.Context;

/**
 * Helpers of the show screens.
 */
public class CommonUtil {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
