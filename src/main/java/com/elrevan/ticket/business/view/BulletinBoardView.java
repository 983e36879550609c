/*
 * Text view styled as a notice strip: white text on a crimson background, at most two lines, with
 * a tip icon on the left.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elrevan.ticket.R;

public class BulletinBoardView extends TextView {

	private Context context;

	public BulletinBoardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		setup();
	}

	private void setup() {
		setBackgroundColor(getResources().getColor(R.color.crimson));
		setTextColor(getResources().getColor(R.color.white));
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(13f);
		setPadding(32,14,32,14);
		setMaxLines(2);

		Drawable icon = context.getResources().getDrawable(R.drawable.iconfont_tip);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
		// icon would have zero size.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		setCompoundDrawablePadding(10);
		setCompoundDrawables(icon, null, null, null);
	}
}
