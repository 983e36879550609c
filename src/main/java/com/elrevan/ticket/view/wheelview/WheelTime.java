package com.elrevan.ticket.view.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels placed into the given container; the day wheel follows the length
 * of the chosen month.
 */
public class WheelTime implements NumberPicker.OnValueChangeListener {
	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;

	/**
	 * type is not read. Three wheels are always added to view, which must be a ViewGroup, in the
	 * order year, month, day.
	 */
	public WheelTime(View view, TimePickerView.Type type) {
		yearWheel = wheel(view, 1900, 2100);
		monthWheel = wheel(view, 1, 12);
		dayWheel = wheel(view, 1, 31);
		yearWheel.setOnValueChangedListener(this);
		// The day wheel gets no listener, because only the year and the month change a month's
		// length.
		monthWheel.setOnValueChangedListener(this);
	}

	private static NumberPicker wheel(View container, int min, int max) {
		NumberPicker wheel = new NumberPicker(container.getContext());
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		((ViewGroup) container).addView(wheel);
		return wheel;
	}

	public void setStartYear(int year) {
		yearWheel.setMinValue(year);
	}

	public void setEndYear(int year) {
		yearWheel.setMaxValue(year);
	}

	/**
	 * month counts from 0 as in Calendar; hour and minute have no wheel in YEAR_MONTH_DAY. A year
	 * outside the wheel's range stands at its nearest end (the wheel itself would wrap it).
	 */
	public void setTime(int year, int month, int day, int hour, int minute) {
		yearWheel.setValue(Math.max(yearWheel.getMinValue(), Math.min(yearWheel.getMaxValue(), year)));
		// month + 1 because the wheel shows 1 to 12.
		monthWheel.setValue(month + 1);
		// The day range is fitted to the month before day is set.
		updateDays();
		dayWheel.setValue(day);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDays();
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time fields, so only the year, the month and day 1 decide the length.
		// For example, 2024 with wheel month 2 gives 29.
		calendar.clear();
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
