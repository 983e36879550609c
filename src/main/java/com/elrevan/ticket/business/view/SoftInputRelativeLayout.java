/*
 * Hides the soft keyboard when a touch starts outside the registered target views. On each
 * ACTION_DOWN, dispatchTouchEvent checks the touch against the targets' screen bounds. If it is
 * outside, it hides the keyboard and moves focus to this layout, then dispatches the event
 * normally.
 */
package com.elrevan.ticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.util.List;

public class SoftInputRelativeLayout extends RelativeLayout {

	private List<View> touchTargets;

	public SoftInputRelativeLayout(Context context) {
		super(context);
	}

	public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTouchTargets(List<View> touchTargets) {
		this.touchTargets = touchTargets;
	}

	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null)
			im.hideSoftInputFromWindow(getWindowToken(), 0);
		// Making the layout focusable and requesting focus pulls focus off the field that had it.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
	}

	private boolean isTouchOutside(MotionEvent event) {
		if (touchTargets != null) {
			int[] location = new int[] { 0, 0 };
			this.getLocationOnScreen(location);

			// Event coordinates are local to this layout, so adding its screen position puts them
			// in screen space; a layout at (0,100) and a touch at (50,20) give (50,120).
			float x = event.getX() + location[0];
			float y = event.getY() + location[1];
			for (View target : touchTargets) {
				location = new int[] { 0, 0 };
				target.getLocationOnScreen(location);
				int top = location[1];
				int left = location[0];
				int right = left + target.getWidth();
				int bottom = top + target.getHeight();
				// Being outside any one target returns true, so with two targets a touch inside
				// one still counts as outside; a touch on an edge also counts as outside. A null
				// or empty list returns false.
				if (x <= left || x >= right || y <= top || y >= bottom)
					return true;
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(ev)) {
			hideKeyboard();
		}
		return super.dispatchTouchEvent(ev);
	}
}
