package com.elrevan.paysdk.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's helpers: values out of parsed maps, numbers with a fallback, prices and dates for
 * display, URL query parameters.
 */
public class MethodUtils {

    /**
     * The value as text, or defaultValue when the map or the value is missing.
     */
    public static String getString(Map map, String key, String defaultValue) {
        Object value = (map == null || key == null) ? null : map.get(key);
        // A key mapped to null also gives defaultValue.
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * The value as an int (a number, or text such as "2" or "2.0"), or defaultValue.
     */
    public static int getInteger(Map map, String key, int defaultValue) {
        Object value = (map == null || key == null) ? null : map.get(key);
        if (value instanceof Number) {
            // A Double is truncated, so 2.9 gives 2, while the text "2.9" gives defaultValue.
            return ((Number) value).intValue();
        }
        return parseInt(value == null ? null : value.toString(), defaultValue);
    }

    /**
     * Parses an integer; a whole decimal such as "3.0" gives 3. Empty, fractional or unparsable
     * text gives defaultValue.
     */
    public static int parseInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            // intValueExact throws on a fraction or outside int range, so "2.5" and "3000000000"
            // give defaultValue, while "3.00" gives 3.
            return new BigDecimal(text.trim()).intValueExact();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Formats with a DecimalFormat pattern; a null or empty pattern means "0.##" (12.5 gives
     * "12.5", 12.0 gives "12"). Rounds half up with '.' as the decimal point.
     */
    public static String formatPrice(double value, String pattern) {
        // Locale.US symbols keep '.' whatever the device locale, which could otherwise give ','.
        DecimalFormat format = new DecimalFormat(TextUtils.isEmpty(pattern) ? "0.##" : pattern,
                DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // BigDecimal.valueOf uses the double's shortest text, so 2.675 rounds half up to 2.68
        // rather than down from its binary value.
        return format.format(BigDecimal.valueOf(value));
    }

    /**
     * A time in seconds, as the gateway sends card times, as yyyy-MM-dd.
     */
    public static String formatDate(long seconds) {
        // The multiplication is done in long, so it does not overflow for large times. The date is
        // formatted in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    /**
     * Appends a "key=value" parameter with '?' or '&' as needed; the URL comes back unchanged when
     * the parameter is empty.
     */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        if (url == null) {
            url = "";
        }
        String separator;
        // A URL that already ends in '?' or '&' needs no separator: "a?" with "b=1" gives "a?b=1".
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + param;
    }

    /**
     * Sets the query parameter key to value: an existing one is replaced in place, else it is
     * appended. An empty URL comes back unchanged.
     */
    public static String setUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String pair = key + "=" + (value == null ? "" : value);
        int query = url.indexOf('?');
        if (query >= 0) {
            // The -1 limit keeps empty trailing parts, so "a?x=1&" joins back unchanged.
            String[] parts = url.substring(query + 1).split("&", -1);
            for (int i = 0; i < parts.length; i++) {
                // Matches the bare key or "key=" exactly, so the key "id" does not replace
                // "idx=2". Only the first match is replaced.
                if (parts[i].equals(key) || parts[i].startsWith(key + "=")) {
                    parts[i] = pair;
                    return url.substring(0, query + 1) + TextUtils.join("&", parts);
                }
            }
        }
        return appendParam(url, pair);
    }
}
