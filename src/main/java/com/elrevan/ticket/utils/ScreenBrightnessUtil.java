/*
 * Reads and sets brightness for the current activity's window only; the system settings are only
 * read, never written. `windowMode` remembers the last mode passed to `setBrightnessMode` for the
 * whole process and takes precedence over the system setting when the mode is read back.
 */
package com.elrevan.ticket.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen brightness (0-255) and its mode (0 manual, 1 automatic) while a ticket code shows:
 * read from the system settings, set on the screen's window only.
 */
public class ScreenBrightnessUtil {
	/**
	 * -1 means no mode has been set yet, so `getBrightnessMode` falls back to the system setting
	 * (default 0).
	 */
	private static int windowMode = -1;

	public static int getBrightnessMode(Activity activity) {
		if (windowMode >= 0) {
			return windowMode;
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
	}

	public static void setBrightnessMode(Activity activity, int mode) {
		windowMode = mode;
		// Only mode 1 removes the window override. Mode 0 leaves the window at its current value
		// until `setBrightness` is called.
		if (mode == 1) {
			setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
		}
	}

	public static int getBrightness(Activity activity) {
		float value = activity.getWindow().getAttributes().screenBrightness;
		if (value >= 0) {
			// The window value runs from 0 to 1 and is scaled to 0-255; for example, 0.5 becomes
			// `Math.round(127.5)`, which is 128. A negative value means no override, so the system
			// setting is used instead.
			return Math.round(value * 255);
		}
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void setBrightness(Activity activity, int brightness) {
		// Clamped before scaling: 300 becomes 255 (1.0f) and -5 becomes 0 (0.0f).
		setWindowBrightness(activity, Math.max(0, Math.min(255, brightness)) / 255f);
	}

	private static void setWindowBrightness(Activity activity, float value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = value;
		activity.getWindow().setAttributes(lp);
	}
}
