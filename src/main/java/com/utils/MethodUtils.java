package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers for reading values out of parsed JSON maps, parsing numbers with a fallback, formatting
 * prices and appending URL query parameters.
 * <p>
 * Maps parsed by Gson hold every number as a Double, so a number read as a String looks like
 * "200.0"; the integer parsers here accept such whole decimals.
 */
public class MethodUtils {

	/**
	 * Matches the whole string: a 1 then exactly ten digits. There is no country prefix and no
	 * inner spaces.
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

	private static final String DEFAULT_NUMBER_PATTERN = "0.##";

	// ---------------------------------------------------------------- map and JSON getters

	/**
	 * Returns the value under key converted to the type of defaultValue (String, Integer, Long,
	 * Float, Double or Boolean); defaultValue when the map or value is missing or cannot be
	 * converted. A null defaultValue returns the raw value.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValue(Map map, String key, T defaultValue) {
		if (map == null || key == null) {
			return defaultValue;
		}
		Object value = map.get(key);
		if (value == null) {
			return defaultValue;
		}
		// With no default there is no target type, so the raw value is returned as is.
		if (defaultValue == null) {
			return (T) value;
		}
		Object converted = null;
		if (defaultValue instanceof String) {
			converted = String.valueOf(value);
		} else if (defaultValue instanceof Integer) {
			converted = toIntegerOrNull(value);
		} else if (defaultValue instanceof Long) {
			converted = toLongOrNull(value);
		} else if (defaultValue instanceof Double) {
			converted = toDoubleOrNull(value);
		} else if (defaultValue instanceof Float) {
			Double d = toDoubleOrNull(value);
			converted = d == null ? null : Float.valueOf(d.floatValue());
		} else if (defaultValue instanceof Boolean) {
			converted = toBooleanOrNull(value);
		} else if (defaultValue.getClass().isInstance(value)) {
			converted = value;
		}
		// A value that cannot be converted gives defaultValue rather than an exception.
		return converted == null ? defaultValue : (T) converted;
	}

	/**
	 * The value as text (numbers as String.valueOf gives them, e.g. "200.0"), or defaultValue when
	 * the map or the value is missing.
	 */
	public static String getString(Map map, String key, String defaultValue) {
		Object value = (map == null || key == null) ? null : map.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	public static String getString(JSONObject json, String key, String defaultValue) {
		// isNull is true both for a missing key and for JSON null, so either gives defaultValue.
		if (json == null || key == null || json.isNull(key)) {
			return defaultValue;
		}
		// A nested object or array comes back as its JSON text.
		return String.valueOf(json.opt(key));
	}

	public static int getInteger(Map map, String key, int defaultValue) {
		// Never null, since getValue falls back to the boxed default.
		return getValue(map, key, Integer.valueOf(defaultValue)).intValue();
	}

	public static Integer getMapInt(Map map, String key, int defaultValue) {
		return getValue(map, key, Integer.valueOf(defaultValue));
	}

	public static long getLong(Map map, String key, long defaultValue) {
		return getValue(map, key, Long.valueOf(defaultValue)).longValue();
	}

	// ---------------------------------------------------------------- parsing

	/**
	 * Parses an integer; a whole decimal such as "3.0" gives 3. Empty, fractional ("12.5") or
	 * unparsable text gives defaultValue.
	 */
	public static Integer parseInt(String text, Integer defaultValue) {
		Integer value = toIntegerOrNull(text);
		return value == null ? defaultValue : value;
	}

	/**
	 * Same rules as parseInt, for long values.
	 */
	public static Long parseLong(String text, Long defaultValue) {
		Long value = toLongOrNull(text);
		return value == null ? defaultValue : value;
	}

	public static float parseFloat(String text, float defaultValue) {
		Double value = toDoubleOrNull(text);
		// Unlike parseInt, text with a fraction is accepted here.
		return value == null ? defaultValue : value.floatValue();
	}

	// ---------------------------------------------------------------- checks

	public static boolean isEmpty(Collection collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNullOrEmpty(String text) {
		// Whitespace-only text does not count as empty here.
		return text == null || text.length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String phone) {
		// Only outer whitespace is trimmed before matching.
		return phone != null && MOBILE_PATTERN.matcher(phone.trim()).matches();
	}

	/**
	 * Opens the dialer with the number filled in ("tel:" is added when missing); the user places
	 * the call, so no call permission is needed. Does nothing for an empty number.
	 */
	public static void callPhone(Context context, String phone) {
		if (context == null || TextUtils.isEmpty(phone)) {
			return;
		}
		String uri = phone.startsWith("tel:") ? phone : "tel:" + phone;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// no dialer on this device
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- formatting

	/**
	 * Formats with a DecimalFormat pattern; an empty pattern means "0.##" (12.5 gives "12.5",
	 * 12.0 gives "12"). Rounds half up and always uses '.' as the decimal point.
	 */
	public static String formatDouble(double value, String pattern) {
		DecimalFormat format = new DecimalFormat(
				TextUtils.isEmpty(pattern) ? DEFAULT_NUMBER_PATTERN : pattern,
				DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		// BigDecimal.valueOf throws for NaN and infinity, so they are formatted as doubles.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return format.format(value);
		}
		// Rounds the shortest decimal text of the value, so 0.145 gives 0.15 and not 0.14.
		return format.format(BigDecimal.valueOf(value));
	}

	/**
	 * As formatDouble; the float goes through its own decimal text, so 0.145f rounds as 0.145.
	 */
	public static String formatFloat(float value, String pattern) {
		// Widening 0.145f straight to double gives 0.14499999582767487, which would round to
		// "0.14".
		return formatDouble(Double.parseDouble(Float.toString(value)), pattern);
	}

	// ---------------------------------------------------------------- URLs

	/**
	 * Appends a "key=value" parameter with '?' or '&' as needed. The URL comes back unchanged when
	 * the parameter is empty.
	 */
	public static String appendParam(String url, String param) {
		if (TextUtils.isEmpty(param)) {
			return url;
		}
		if (url == null) {
			// A null URL with "k=v" gives "?k=v".
			url = "";
		}
		// A leading '?' or '&' is dropped so the separator is not doubled.
		if (param.startsWith("?") || param.startsWith("&")) {
			param = param.substring(1);
		}
		String separator;
		// "a" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", and "a?" gives "a?k=v".
		if (url.indexOf('?') < 0) {
			separator = "?";
		} else if (url.endsWith("?") || url.endsWith("&")) {
			separator = "";
		} else {
			separator = "&";
		}
		return url + separator + param;
	}

	// ---------------------------------------------------------------- conversions

	private static Integer toIntegerOrNull(Object value) {
		// A Number is truncated (12.7 gives 12), whereas text with a fraction, such as "12.7",
		// gives null.
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		BigDecimal decimal = toWholeDecimal(value);
		if (decimal == null) {
			return null;
		}
		try {
			// intValueExact fails outside the int range, so "3000000000" gives null rather than a
			// wrapped number.
			return Integer.valueOf(decimal.intValueExact());
		} catch (ArithmeticException e) {
			return null;
		}
	}

	private static Long toLongOrNull(Object value) {
		if (value instanceof Number) {
			return Long.valueOf(((Number) value).longValue());
		}
		BigDecimal decimal = toWholeDecimal(value);
		if (decimal == null) {
			return null;
		}
		try {
			// Same as for int: text beyond the long range gives null.
			return Long.valueOf(decimal.longValueExact());
		} catch (ArithmeticException e) {
			return null;
		}
	}

	/**
	 * The text as a decimal without a fractional part ("3", "3.0", "1.5E9"), else null.
	 */
	private static BigDecimal toWholeDecimal(Object value) {
		if (value == null) {
			return null;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			BigDecimal decimal = new BigDecimal(text);
			// Zero in any form ("0.00") counts as whole. For other values, stripping trailing
			// zeros leaves a scale above 0 only when a fraction remains. "3.0" becomes 3 with
			// scale 0, "1.5E9" has scale -8, and "12.5" has scale 1 and is rejected.
			if (decimal.signum() != 0 && decimal.stripTrailingZeros().scale() > 0) {
				return null;
			}
			return decimal;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Double toDoubleOrNull(Object value) {
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value == null) {
			return null;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			// Double.valueOf also accepts forms like "1e3", "NaN" and "Infinity".
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Boolean toBooleanOrNull(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Callers pass a non-null value. Only "true" or "false", in any case, count; "1" or "yes"
		// give null.
		String text = value.toString().trim();
		if ("true".equalsIgnoreCase(text)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(text)) {
			return Boolean.FALSE;
		}
		return null;
	}

	/**
	 * Parses a decimal ("12.5", "1250"); empty or unparsable text gives defaultValue.
	 */
	public static Double parseDouble(String text, Double defaultValue) {
		Double value = toDoubleOrNull(text);
		return value == null ? defaultValue : value;
	}

	/**
	 * The text cut to maxLength characters with "..." appended when it is longer; null gives "".
	 */
	public static String shortenText(String text, int maxLength) {
		if (text == null) {
			return "";
		}
		// The result can be up to maxLength + 3 characters: "abcdef" with 3 gives "abc...".
		return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
	}
}
