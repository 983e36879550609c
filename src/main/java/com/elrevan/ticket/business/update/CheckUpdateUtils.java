/*
 * Update-check entry points: the full form, only for a non-null context, reads the update-interval
 * setting, the current time and the stored last check time, logs that stored time and constructs
 * an update request.
 */
package com.elrevan.ticket.business.update;

import android.content.Context;
import android.util.Log;

import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.net.bean.UpdateRequest;

/**
 * check update util
 * 
 */
public class CheckUpdateUtils {

	public static interface CheckUpdateInfoCallback {
	}

	/**
	 * check update info
	 */
	public static void checkUpdate(final Context context) {
		// No callback is passed, and the interval check is not bypassed.
		checkUpdate(context, null, false);
	}

	public static void checkUpdate(final Context context, final CheckUpdateInfoCallback infoCallback, final boolean doNotCheckInterval) {
		if (context != null) {
			MemoryCacheManager.getInstance().isUpdateIntervalEnabled();
			System.currentTimeMillis();
			AppPreference.getInstance().getLastUpdateCheckTime().longValue();
			Log.d("TAG", "" + AppPreference.getInstance().getLastUpdateCheckTime());
			new UpdateRequest();
		}
	}
}
