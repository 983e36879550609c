package com.elrevan.ticket.business.utils;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * Reads parameters from the query of a link such as "wssport://showdetail?onlineid=1001".
 */
public class StringUtils {

    /**
     * The value of key as it stands in the query (not decoded), or "" when the link has none.
     */
    public static String getParam(String key, String url) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url) || url.indexOf('?') == -1) {
            return "";
        }
        // The first matching parameter wins. For "?a=1&a=2", key "a" gives "1".
        for (String part : url.substring(url.indexOf('?') + 1).split("&")) {
            // Matching "key=" keeps "id" from matching "idx=5".
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1);
            }
        }
        return "";
    }

    public static String getDecodedParam(String key, String url) {
        String value = getParam(key, url);
        try {
            // For example, "a%20b" becomes "a b", and "+" becomes a space. A malformed escape
            // throws, and the raw value is returned instead.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Everything after "key=" up to the end of the link, "&"s included: for a link given as the
     * last parameter without encoding.
     */
    public static String getParamToEnd(String key, String url) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url) || url.indexOf('?') == -1) {
            return "";
        }
        String query = url.substring(url.indexOf('?') + 1);
        int pos = query.startsWith(key + "=") ? 0 : query.indexOf("&" + key + "=");
        if (pos < 0) {
            return "";
        }
        return query.substring(query.indexOf('=', pos) + 1);
    }
}
