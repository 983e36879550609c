package com.elrevan.ticket.show.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of items that wraps onto the next line when full, as ShowFlowLayout does.
 */
public class AutoLinearLayout extends ShowFlowLayout {

	public AutoLinearLayout(Context context) {
		super(context);
	}

	/**
	 * Needed so layouts can declare the view in XML.
	 */
	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
