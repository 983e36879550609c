/*
 * Wheel adapter over a run of consecutive integers, minValue to maxValue inclusive, with an
 * optional String.format pattern for each item.
 */
package com.dialog.timeView.wheelview;

/**
 * 数字滚轮adapter
 */

public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	/** 默认构造函数  */
	public NumericWheelAdapter() {
		this(0,9);
	}
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public String getItem(int index) {
		// Index 0 maps to minValue; an index outside 0 to count - 1 returns null.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public  int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters of the wider bound, plus one for a minus sign: -5..12 gives 3.
		int maxLength = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		if (minValue < 0) {
			maxLength++;
		}
		return maxLength;
	}
}
