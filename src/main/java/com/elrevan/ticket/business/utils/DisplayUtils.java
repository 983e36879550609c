package com.elrevan.ticket.business.utils;

/**
 * Unit conversions for sizes set in code.
 */
public class DisplayUtils {

	/**
	 * Pixels to scaled pixels at the display's font scale (DisplayMetrics.scaledDensity).
	 */
	public static float px2sp(float px, float scaledDensity) {
		// For example, 30 px at scaledDensity 2.0 gives 15 sp. A scaledDensity of 0 gives
		// Infinity, or NaN for 0 px.
		return px / scaledDensity;
	}
}
