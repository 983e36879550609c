/*
 * Builds a plain notice dialog in code: a centred message over an OK button on a white vertical
 * layout, with the given theme. The caller's listener runs only from the button.
 */
package com.elrevan.ticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice with one OK button, which closes it and then runs the listener, if any.
 */
public class ShowSelfDialog extends Dialog {

	public ShowSelfDialog(Context context, int theme, String message, final View.OnClickListener listener) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		// Padding values are raw pixels, so the spacing changes with screen density.
		content.setPadding(40, 40, 40, 24);
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.DKGRAY);
		text.setGravity(Gravity.CENTER);
		content.addView(text);
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener always sees it
				// closed and receives the OK button as its view.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		content.addView(ok);
		setContentView(content);
	}
}
