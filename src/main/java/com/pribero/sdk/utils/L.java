/*
 * Writes msg at info level under tag; a null msg is logged as the text "null".
 */
package com.pribero.sdk.utils;

import android.util.Log;

public class L {

    public static void log(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
