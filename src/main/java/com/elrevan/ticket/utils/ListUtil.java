package com.elrevan.ticket.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Lists from JSON text.
 */
public class ListUtil {

    /**
     * The items of a JSON array as type; null when the text is empty or not a JSON array.
     */
    public static <T> ArrayList<T> parseList(String json, Class<T> type) {
        // Empty text returns null, not an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ArrayList<T> list = new ArrayList<T>();
            Gson gson = new Gson();
            // getAsJsonArray throws for anything that is not an array. That exception, or any
            // element that fails to convert, makes the whole call return null.
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, type));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
