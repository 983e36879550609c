/*
 * Builds UI helpers for an Activity: a popup window, alert dialogs made through
 * CustomAlertDialog.Builder, and a dialog that wraps CustomDateTimePicker. setWindowAlpha links
 * them: a caller can dim the activity before showing the popup, and the popup's dismiss listener
 * sets alpha back to 1. The popup and alert helpers only build their windows and leave showing
 * them to the caller; showDateTimeDialog shows its dialog itself.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.BitmapDrawable;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import java.util.Date;

import com.dialog.CustomAlertDialog;
import com.dialog.timeView.CustomDateTimePicker;
import com.dialog.CustomAlertDialog.Builder;

public class DialogUtils {

	/**
	 * Shared listener that only closes the dialog it is attached to, usable for either button.
	 */
	public static OnClickListener dismissListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
		
	/**
	 * The window is focusable, touchable outside and given a background drawable, so touches
	 * outside it can close it; width and height are passed through unchanged.
	 */
	public static PopupWindow createPopupWindow(final Activity activity, View v, int width, int height) {
		PopupWindow window = new PopupWindow(activity);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setHeight(height);
		window.setWidth(width);
		if (v != null) {
			window.setContentView(v);
		}
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(activity, 1f);
			}
		});
		return window;
	}
	
	public static CustomAlertDialog createAlertDialog(Context context, String title, String msg, String positiveText, String negativeText, OnClickListener positiveLintener, OnClickListener negativeLintener) {
		return createCancelableAlertDialog(context, title, msg, positiveText, negativeText, positiveLintener, negativeLintener, true);
	}
	
	public static CustomAlertDialog createCancelableAlertDialog(Context context, String title, String msg, String positiveText, String negativeText, OnClickListener positiveLintener, OnClickListener negativeLintener, boolean cancelable) {
		// Stays null if the builder throws, so callers must check the result before showing it.
		CustomAlertDialog dialog = null;
		try {
			Builder builder = new Builder(context);
			builder.setCancelable(cancelable);
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setPositiveButton(positiveText, positiveLintener);
			builder.setNegativeButton(negativeText, negativeLintener);
			dialog = builder.create();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	
	/**
	 * The modified LayoutParams only take effect once written back with setAttributes; a null
	 * activity is ignored.
	 */
	public static void setWindowAlpha(Activity activity, float alpha) {
		if (activity != null) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = alpha;    //0.0-1.0
			activity.getWindow().setAttributes(lp);
		}
	}


	/**
	 * A dialog with the date picker (pattern "YMD": the date alone, else date and time) set to
	 * date; its OK button hands the chosen text to the listener and closes the dialog.
	 */
	public static Dialog showDateTimeDialog(Activity activity, final CustomDateTimePicker.DateTimeOnClickListener listener, Date date, String pattern) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final CustomDateTimePicker picker = new CustomDateTimePicker(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(picker.createView(date, pattern));
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setId(android.R.id.button1);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener may be null; the dialog is dismissed either way once the
					// selected text has been passed on.
					listener.onClick(picker.getSelectedDateTime());
				}
				dialog.dismiss();
			}
		});
		root.addView(ok);
		dialog.setContentView(root);
		dialog.show();
		return dialog;
	}
}
