// Stand-in for XG push's configuration store (not available here). No device ever registers, so
// the token is "" unless a test sets one with setToken.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    private static volatile String token = "";

    private XGPushConfig() {
    }

    public static String getToken(Context context) {
        return token;
    }

    /** Test hook: the token getToken returns from now on; null resets it to "". */
    public static void setToken(String newToken) {
        token = newToken == null ? "" : newToken;
    }
}
