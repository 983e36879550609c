/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the toast
 * already showing instead of queuing another. The Activity overloads post their work to the UI
 * thread; the Context overloads only act when already on the main thread and otherwise drop the
 * message. The duration and context passed take effect only when the shared Toast is first
 * created.
 */
package com.elrevan.ticket.business.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class ToastAlone {
	static Toast toast = null;

	public static void showToast(final Activity activity, final int resId, final int duration) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(toast == null) {
					toast = Toast.makeText(activity, resId, duration);
				} 
				toast.setText(resId);
				VdsAgent.showToast(toast);
			}
		});

	}

	public static void showToast(final Activity activity, final String msg, final int duration) {
		// Null or empty messages are ignored.
		if (TextUtils.isEmpty(msg)) {
			return ;
		}

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(toast == null) {
					toast = Toast.makeText(activity, msg, duration);
				} 
				toast.setText(msg);
				VdsAgent.showToast(toast);
			}
		});

	}

	public static void showToast(final Context context, final int resId, final int duration) {
		
		// When called from any other thread, nothing is shown and no error is raised.
		if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
			if(toast == null) {
				toast = Toast.makeText(context, resId, duration);
			} 
			toast.setText(resId);
			VdsAgent.showToast(toast);
		}
	}

	public static void showToast(final Context context, final String msg, final int duration) {
		try {
			if (TextUtils.isEmpty(msg)) {
				return ;
			}
			// only show when called on the main thread
			if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
				if(toast == null) {
					toast = Toast.makeText(context, msg, duration);
				} 
				// Gravity is set on the shared Toast, so toasts shown afterwards by the other
				// overloads stay centered too.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setText(msg);
				VdsAgent.showToast(toast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
