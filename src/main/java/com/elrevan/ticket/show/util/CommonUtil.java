package com.elrevan.ticket.show.util;

import android.content.Context;

import com.utils.SharedPreferencesHelper;

/**
 * Small helpers of the show screens: values the user entered before, kept in the app's
 * preferences (e.g. "buyUserMobile", the buyer's phone of the last order).
 */
public class CommonUtil {

    /**
     * The stored text under key, or "" when none is stored.
     */
    public static String getString(Context context, String key) {
        return SharedPreferencesHelper.getInstance(context).getString(key, "");
    }
}
