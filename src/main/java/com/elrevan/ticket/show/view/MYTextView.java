package com.elrevan.ticket.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the show rows' titles.
 */
public class MYTextView extends TextView {

	public MYTextView(Context context) {
		super(context);
	}

	/**
	 * The two-argument constructor lets layouts declare this view in XML.
	 */
	public MYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
