package com.elrevan.paysdk.net.encryption;

import android.content.Context;
import android.provider.Settings;

/**
 * What the SDK asks about the device.
 */
public class DeviceIdTools {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * True when the WeChat client is installed.
     */
    public static boolean isWeixinAvailable(Context context) {
        try {
            // From Android 11 the host must list this package in a <queries> manifest element, or
            // this reports false.
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The device's ANDROID_ID, or "" when there is none.
     */
    public static String getMyDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // null becomes "", so callers can join or hash the id without a check.
        return id == null ? "" : id;
    }
}
