/*
 * Shows a loading dialog with a centred custom layout and an animated image, keeping the current
 * one in a static field. showDialog dismisses any current dialog before creating and showing a new
 * one for the given context, and dismissDialog closes and forgets it. Errors in either call are
 * printed, not thrown.
 */
package com.elrevan.ticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.android.myapi.R;

public class MyProgressDialog extends Dialog {
	/**
	 * Shared by both static entry points; each sets it back to null after dismissing, so a closed
	 * dialog is not dismissed again.
	 */
	private static MyProgressDialog instance;

	private MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static void dismissDialog() {
		try {
			if (instance != null) {
				instance.dismiss();
				// Cleared only after dismiss returns; if dismiss throws, the reference is kept.
				instance = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showDialog(Context context) {
		try {
			if (instance != null) {
				instance.dismiss();
				instance = null;
			}
			// Created fresh on each call, so it is always bound to the latest context passed in.
			instance = createDialog(context);
			instance.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static MyProgressDialog createDialog(Context context) {
		// Uses the CustomProgressDialog style and the progress_dialog layout; the window gravity
		// is changed in place through its attributes object.
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			// Runs on every focus change, whether gained or lost, and starts the frame animation
			// on progress_image's background. If that background is not an AnimationDrawable, the
			// cast fails and is printed.
			AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.progress_image)).getBackground();
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
