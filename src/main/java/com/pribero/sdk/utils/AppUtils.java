package com.pribero.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.pribero.sdk.app.PribeRoApplication;

/**
 * App and device descriptions, used in crash reports and feedback.
 */
public class AppUtils {

    /**
     * "package=..., versionName=..., versionCode=...", or "" when the context is null or the
     * package cannot be read.
     */
    public static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for the package's basic fields only.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "package=" + info.packageName
                    + ", versionName=" + info.versionName
                    + ", versionCode=" + info.versionCode;
        } catch (Exception e) {
            // When the package info cannot be read, only the package name is given.
            return "package=" + context.getPackageName();
        }
    }

    public static String getDeviceInfo() {
        // Reads only Build fields, so no context is needed.
        return "manufacturer=" + Build.MANUFACTURER
                + ", model=" + Build.MODEL
                + ", release=" + Build.VERSION.RELEASE
                + ", sdk=" + Build.VERSION.SDK_INT;
    }

    /**
     * The running app's versionName, or "" before the application has started.
     */
    public static String getVersionName() {
        Application app = PribeRoApplication.getInstance();
        if (app == null) {
            return "";
        }
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // A null versionName becomes "".
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
