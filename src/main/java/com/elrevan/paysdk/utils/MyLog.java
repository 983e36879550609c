/*
 * Forwards debug and info messages to Android's Log, with a null message logged as the text
 * "null".
 */
package com.elrevan.paysdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
