/*
 * Shows a custom centered toast built from a layout with one text view. Every call inflates a new
 * view, but all calls share a single static Toast, which is created the first time with the
 * caller's context and then reused. Each new message replaces the view and duration of that Toast
 * before it is shown.
 */
package com.elrevan.ticket.show.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrevan.ticket.R;
import com.elrevan.ticket.business.utils.LogUtil;

public class ToastUtil {

	
	private final String tag = "ToastUtil";
	/**
	 * Static and reused across calls and contexts, so showing a new message replaces the previous
	 * one's view instead of stacking toasts.
	 */
	private static Toast toast = null;

		
	@SuppressLint("ShowToast")
	private ToastUtil(Context context, CharSequence text, int duration) {
			View view = LayoutInflater.from(context).inflate(R.layout.m_layout_toast, null);

			TextView tvToast = (TextView) view.findViewById(R.id.tv_toast);
			tvToast.setText(text);
			// The Toast is created only once, with the context of the first caller, and later
			// contexts are used only to inflate the view.
			if(toast == null)
				   toast = new Toast(context);

		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(view);
	}
	
	private static ToastUtil createToast(Context context, CharSequence text, int duration) {
		 final ToastUtil instance = new ToastUtil( context,  text,  duration);
	        return instance;
	}
	

	public static void showShort(Context mContext, int resId) {
		showShort(mContext, mContext.getString(resId));
	}

	public static void showShort(Context mContext, String text) {
		// Null or empty text returns without showing anything.
		if (text == null || TextUtils.isEmpty(text)) {
			return;
		}
		ToastUtil _instance = createToast(mContext, text, Toast.LENGTH_SHORT);
        _instance.display(text);
	}
 

	/**
	 * The text argument is not used; the message was already set on the view in the constructor.
	 */
	private void display(String text) {
		if (toast != null) {
			LogUtil.info(tag, "toast show!");
			toast.show();
		}
	}

	public static void showLong(Context mContext, int resId) {
		showLong(mContext, mContext.getString(resId));
	}

	public static void showLong(Context mContext, String text) {
		// Unlike showShort, only null is rejected, so an empty string still shows an empty toast.
		if (text != null ) {
			ToastUtil _instance = createToast(mContext, text,Toast.LENGTH_LONG);
	        _instance.display(text);
		}
	}

}
