package com.elrevan.ticket.show.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * What an empty list shows: a picture above a line of text.
 */
public class ListEmptyView extends TextView {

	public ListEmptyView(Context context, String text, int drawableRes) {
		super(context);
		setText(text);
		setTextColor(Color.GRAY);
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
	}
}
