package com.dialog.timeView.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	/**
	 * Zero is allowed: the wheel then draws nothing and ignores setCurrentItem.
	 */
	int getItemsCount();

	/**
	 * The text of the item, or null outside 0..count-1.
	 */
	String getItem(int index);

	/**
	 * The length of the longest item text.
	 */
	int getMaximumLength();
}
