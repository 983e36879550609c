package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {

	/**
	 * The app's versionName, or "" when the context is null or the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		if (context == null) {
			return "";
		}
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null, and callers get "" instead.
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True when an active network is connected. When the state cannot be read at all, the network
	 * is taken as available so that requests are tried rather than blocked.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			// A null context also ends in the catch, so it counts as available.
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return true;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return true;
		}
	}

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. 3dp at density 1.5 is 4.5, giving 5 where plain
		// truncation would give 4.
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
