package com.elrevan.ticket.view.wheelview;

/**
 * The date picker's settings; WheelTime lays out the wheels of a Type.
 */
public class TimePickerView {

	/**
	 * Which wheels a date picker shows.
	 */
	public enum Type {
		/**
		 * The only type. WheelTime builds year, month and day wheels for it.
		 */
		YEAR_MONTH_DAY
	}
}
