package com.elrevan.paysdk.net.encryption;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Key material for the gateway's encrypted bodies.
 * <p>
 * The original key derivation is not available. This uses the same documented derivation as the
 * app's com.elrevan.ticket.utils.DESUtils, which the backend stand-in mirrors: the key is the
 * lowercase hex MD5 of s + t (32 characters, so the AES key is all 32 and the IV the last 16).
 */
public class DESUtils {

    // One id per process; no Context is available to store it.
    private static final String APP_DEVICE_ID = UUID.randomUUID().toString();

    /**
     * MD5 hex of s + t, or "" when either is empty.
     */
    public static String getKey(String s, String t) {
        // If either part is missing the result is "", never a hash of the other part alone.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(t)) {
            return "";
        }
        // 32 hex characters, which as UTF-8 bytes make a 32-byte AES key.
        return MD5.getMD5Str(s + t);
    }

    /**
     * A new id every time the process starts, so it changes after each restart of the app.
     */
    public static String getAppDeviceId() {
        return APP_DEVICE_ID;
    }
}
