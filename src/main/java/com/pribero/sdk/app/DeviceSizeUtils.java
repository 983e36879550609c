/*
 * Keeps the screen's pixel width and height from the given display metrics in one shared instance,
 * which each init call replaces.
 */
package com.pribero.sdk.app;

import android.util.DisplayMetrics;

public class DeviceSizeUtils {
    private static DeviceSizeUtils instance;

    static final synchronized void init(DisplayMetrics metrics) {
        instance = new DeviceSizeUtils(metrics);
    }

    private int width;
    private int height;

    private DeviceSizeUtils(DisplayMetrics metrics) {
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
    }

}
