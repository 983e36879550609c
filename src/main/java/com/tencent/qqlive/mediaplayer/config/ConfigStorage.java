/*
 * Reads and writes four configuration strings in Android SharedPreferences, and each getter
 * returns null when the key was never saved. The ad, download and player strings each get their
 * own file, named from the package name plus a suffix. The down-proxy string lives in the app-wide
 * "<package>_preferences" file instead. Every file is opened through getSharedPreferences, which
 * adds MODE_SPEC to the requested mode.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/** 配置存储 **/
public class ConfigStorage {
    /**
     * This name is built from the package name of the first Context passed in and cached; later
     * calls reuse it whatever Context they pass.
     */
    private static String sharedPreferencesName = null;
    public final static String AD_CONFIG = "AD_CONFIG";
    public final static String PREF_DOWNPROXY_CONFIG = "DOWNPROXY_CONFIG";
    public final static String PLAYER_CONFIG = "PLAYER_CONFIG";
    public final static String DOWBLOAD_CONFIG = "DOWBLOAD_CONFIG";

    private static final String PREFERENCE = "_preferences";
    /**
     * MODE_SPEC is 0 on API level 10 and below, where MODE_MULTI_PROCESS is not available, and
     * MODE_MULTI_PROCESS on later levels.
     */
    private final static int MODE_SPEC = Build.VERSION.SDK_INT <= 10 ? 0
            : Context.MODE_MULTI_PROCESS;

    public static String getAdConfig(Context context) {
        return getSharedPreferences(context, context.getPackageName() + "_AdCfg", 0)
                .getString(AD_CONFIG, null);
    }

    public static SharedPreferences getAppSharedPreferences(Context context) {
        if (null == sharedPreferencesName) {
            sharedPreferencesName = context.getPackageName() + PREFERENCE;
        }
        return getSharedPreferences(context, sharedPreferencesName,
                Context.MODE_PRIVATE);
    }

    public static String getDownProxyConfig(Context context) {
        return getAppSharedPreferences(context).getString(
                PREF_DOWNPROXY_CONFIG, null);
    }

    public static String getDownloadConfig(Context context) {
        return getSharedPreferences(context, context.getPackageName() +
                "_DownCfg", 0).getString(DOWBLOAD_CONFIG, null);
    }

    public static String getPlayerConfig(Context context) {
        return getSharedPreferences(context, context.getPackageName() +
                "_PlayerCfg", 0).getString(PLAYER_CONFIG, null);
    }

    public static SharedPreferences getSharedPreferences(Context context,
                                                         String name, int mode) {
        // For example, a call with mode 0 on API 19 opens the file with MODE_MULTI_PROCESS, while
        // on API 10 it stays 0.
        return context.getSharedPreferences(name, mode | MODE_SPEC);
    }

    public static void setAdConfig(Context context, String config) {
        // commit writes to storage before returning, and its boolean result is dropped, so a
        // failed write goes unreported.
        getSharedPreferences(context, context.getPackageName() + "_AdCfg", 0)
                .edit().putString(AD_CONFIG, config).commit();
    }

    public static void setDownProxyConfig(Context context, String config) {
        getAppSharedPreferences(context).edit()
                .putString(PREF_DOWNPROXY_CONFIG, config).commit();
    }

    public static void setDownloadConfig(Context context, String config) {
        getSharedPreferences(context, context.getPackageName() +
                "_DownCfg", 0).edit().putString(DOWBLOAD_CONFIG, config)
                .commit();
    }

    public static void setPlayerConfig(Context context, String config) {
        getSharedPreferences(context, context.getPackageName() +
                "_PlayerCfg", 0).edit().putString(PLAYER_CONFIG, config)
                .commit();
    }

}
