package com.elrevan.ticket.business.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "please wait" dialog shown while a request of a screen runs.
 */
public class ProgressiveDialog extends ProgressDialog {

	public ProgressiveDialog(Context context) {
		super(context);
		setMessage("加载中...");
		// Taps outside the dialog do not close it while the request runs.
		setCanceledOnTouchOutside(false);
	}
}
