/*
 * Wraps a NumberPicker and a confirm Button in a plain Dialog. setPicker turns each option into
 * its display string and sets the wheel's range to 0..n-1, so the wheel's value is the index into
 * the list. The confirm click dismisses the dialog and then passes that index on. T is used only
 * through String.valueOf.
 */
package com.elrevan.ticket.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elrevan.ticket.R;

import java.util.ArrayList;

/**
 * A dialog with one wheel of options and a confirm button; confirming hands the chosen index to
 * the listener (the second and third wheels do not exist here, so their indexes are 0).
 */
public class OptionsPickerView<T> implements View.OnClickListener {
	private final Dialog dialog;
	private final NumberPicker wheel;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		wheel = new NumberPicker(context);
		// Blocking the picker's children from focus keeps its text field from being edited, so no
		// keyboard opens.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		layout.addView(wheel);
		Button confirm = new Button(context);
		confirm.setText(R.string.picker_confirm);
		confirm.setOnClickListener(this);
		layout.addView(confirm);
		dialog.setContentView(layout);
	}

	public void setPicker(ArrayList<T> options) {
		String[] texts = new String[options.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = String.valueOf(options.get(i));
		}
		// Clearing first keeps the old array from being paired with a new range it is too short
		// for, for example when going from 3 options to 5 (range 0..4).
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		// An empty list gives the range 0..0 with no displayed values, so the wheel shows 0 and
		// confirming returns index 0.
		wheel.setMaxValue(Math.max(0, texts.length - 1));
		wheel.setDisplayedValues(texts.length == 0 ? null : texts);
	}

	public void setCyclic(boolean cyclic) {
		wheel.setWrapSelectorWheel(cyclic);
	}

	public void setSelectOptions(int option) {
		// option is an index into the list last given to setPicker.
		wheel.setValue(option);
	}

	public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onOptionsSelect(wheel.getValue(), 0, 0);
		}
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
