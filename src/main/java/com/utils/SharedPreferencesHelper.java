package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to one SharedPreferences file. Values keep the type they were put with.
 */
public class SharedPreferencesHelper {

	private final SharedPreferences preferences;

	private SharedPreferencesHelper(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * The app's default preferences file.
	 */
	public static SharedPreferencesHelper getInstance(Context context) {
		// Each call makes a new wrapper around the preferences object that the platform shares.
		return new SharedPreferencesHelper(PreferenceManager.getDefaultSharedPreferences(context));
	}

	public static SharedPreferencesHelper getInstance(Context context, String name, int mode) {
		return new SharedPreferencesHelper(context.getSharedPreferences(name, mode));
	}

	/**
	 * Returns the stored value, or defaultValue when nothing is stored. A value stored with another
	 * type than defaultValue's comes back as text when defaultValue is a String, otherwise
	 * defaultValue is returned.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defaultValue) {
		// Reading through getAll lets the stored type be checked, avoiding the ClassCastException
		// the typed getters throw on a mismatch.
		Object value = preferences.getAll().get(key);
		if (value == null) {
			return defaultValue;
		}
		// With a Long default, a stored Integer gives the default rather than the number. With a
		// String default, an Integer 5 gives "5".
		if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
			return (T) value;
		}
		if (defaultValue instanceof String) {
			return (T) String.valueOf(value);
		}
		return defaultValue;
	}

	/**
	 * Stores String, Integer, Long, Float and Boolean values with their own type; any other object
	 * is stored as its text, and null removes the key.
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Such values come back only as text: a Double 1.5 is stored as "1.5".
			editor.putString(key, String.valueOf(value));
		}
		// apply writes to disk in the background. get sees the new value at once.
		editor.apply();
	}

	public String getString(String key, String defaultValue) {
		Object value = preferences.getAll().get(key);
		// Unlike get, a value of any stored type comes back as its text.
		return value == null ? defaultValue : String.valueOf(value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public void clear() {
		preferences.edit().clear().apply();
	}
}
