package com.elrevan.ticket.show.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty view of a show list: a picture above a line of text.
 */
public class ListEmptyView extends LinearLayout {

	/**
	 * Built in code only: without an AttributeSet constructor it cannot be inflated from a layout.
	 */
	public ListEmptyView(Context context, String text, int imageRes) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		ImageView image = new ImageView(context);
		image.setImageResource(imageRes);
		addView(image);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		addView(textView);
	}
}
