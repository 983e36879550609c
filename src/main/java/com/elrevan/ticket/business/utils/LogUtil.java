package com.elrevan.ticket.business.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log wrapper. Debug, info, verbose and plain log lines are written only while isDebug is set;
 * errors are always written.
 */
public class LogUtil {

	/**
	 * Public and mutable; while true, every non-error line is written.
	 */
	public static boolean isDebug = true;

	public static void verbose(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, text(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, text(msg));
		}
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, text(msg));
		}
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void print(String tag, String msg) {
		debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		// Not gated by isDebug.
		Log.e(tag, text(msg));
	}

	public static void logException(String tag, String msg, Throwable throwable) {
		Log.e(tag, text(msg), throwable);
	}

	/**
	 * Indents JSON object or array text for reading; any other text comes back unchanged.
	 */
	public static String formatJson(String json) {
		if (json == null) {
			return "";
		}
		try {
			String trimmed = json.trim();
			// Only text starting with { or [ is parsed. A parse error is caught and the untrimmed
			// input comes back.
			if (trimmed.startsWith("{")) {
				// Indents nested levels by two spaces.
				return new JSONObject(trimmed).toString(2);
			}
			if (trimmed.startsWith("[")) {
				return new JSONArray(trimmed).toString(2);
			}
		} catch (Exception e) {
			// not JSON: logged as it is
		}
		return json;
	}

	private static String text(String msg) {
		// android.util.Log rejects a null message, so null is logged as the text "null".
		return msg == null ? "null" : msg;
	}
}
