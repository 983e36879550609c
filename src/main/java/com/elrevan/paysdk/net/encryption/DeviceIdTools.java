package com.elrevan.paysdk.net.encryption;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the device the pay SDK needs.
 */
public class DeviceIdTools {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * Whether the WeChat client is installed, so WeChat pay can be offered.
     */
    public static boolean isWeixinAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
