package com.elrevan.ticket.show.util;

import android.content.Context;

/**
 * Small helpers of the show screens.
 */
public class AppUtil {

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
            return "";
        }
    }
}
