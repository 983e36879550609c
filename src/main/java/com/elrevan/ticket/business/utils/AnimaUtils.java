package com.elrevan.ticket.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.myapi.R;
import com.elrevan.ticket.activity.WYMainActivity;

/**
 * Starts and finishes screens with the app's slide transitions (the new screen slides in from the
 * right; a closing screen slides out to the right), and switches the main screen's tabs.
 */
public class AnimaUtils {

	/**
	 * Starts the intent; from an Activity the opening slide is played, from any other context the
	 * intent gets FLAG_ACTIVITY_NEW_TASK. A null context or intent does nothing.
	 */
	public static void startActivity(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		// Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws an
		// AndroidRuntimeException, so only Activities start plainly.
		if (context instanceof Activity) {
			context.startActivity(intent);
			// overridePendingTransition must follow startActivity or finish to act on that
			// transition.
			playOpenTransition((Activity) context);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		// Unlike startActivity, there is no null check here.
		activity.startActivityForResult(intent, requestCode);
		playOpenTransition(activity);
	}

	/**
	 * Finishes the activity with the closing slide.
	 */
	public static void finishActivity(Activity activity) {
		activity.finish();
		playCloseTransition(activity);
	}

	/**
	 * Sets the closing slide for the finish that follows. Every type gives the closing slide.
	 */
	public static void applyTransition(Activity activity, int type) {
		playCloseTransition(activity);
	}

	/**
	 * Brings the main screen to the front and shows tab n: WYMainActivity reads the extra
	 * "push_dest". Screens above it are cleared.
	 */
	public static void switchTab(Context context, int tab) {
		startActivity(context, mainIntent(context, tab));
	}

	/**
	 * As switchTab, with value handed to the tab in the extra "push_value" (a category, video,
	 * tag, publisher or room id, depending on the tab).
	 */
	public static void switchTabWithValue(Context context, int tab, String value) {
		Intent intent = mainIntent(context, tab);
		intent.putExtra("push_value", value);
		startActivity(context, intent);
	}

	private static Intent mainIntent(Context context, int tab) {
		Intent intent = new Intent(context, WYMainActivity.class);
		intent.putExtra("push_dest", tab);
		// CLEAR_TOP finishes the screens above an existing main screen. SINGLE_TOP hands it the
		// intent instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	private static void playOpenTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.base_translate_in, R.anim.base_old_activity_action);
	}

	private static void playCloseTransition(Activity activity) {
		// An enter animation of 0 leaves the screen underneath unanimated while the closing one
		// slides out.
		activity.overridePendingTransition(0, R.anim.base_translate_out);
	}
}
