/*
 * Tries the package's launch intent first and falls back to viewing the download link. Both go
 * through AnimaUtils.startActivity, which adds the new-task flag when the context is not an
 * Activity.
 */
package com.elrevan.ticket.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens another app by its package name, or its download link when it is not installed.
 */
public class ThirdAppUtils {

    public static void openOrDownload(Context context, String packageName, String downloadUrl) {
        // Any failure, such as no app able to view the link, is logged and swallowed, so the
        // caller never sees an exception.
        try {
            Intent launch = TextUtils.isEmpty(packageName) ? null
                    : context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                AnimaUtils.startActivity(context, launch);
            } else if (!TextUtils.isEmpty(downloadUrl)) {
                AnimaUtils.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        } catch (Exception e) {
            LogUtil.logException("ThirdAppUtils", e.getMessage(), e);
        }
    }
}
