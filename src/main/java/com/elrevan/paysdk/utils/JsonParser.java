/*
 * Converts between JSON text and objects with one shared Gson. parseMap walks the parsed tree
 * itself, turning objects into LinkedHashMaps in the text's key order, arrays into Lists and
 * primitives into Boolean, Integer, Long, Double or String.
 */
package com.elrevan.paysdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson helpers. The parse methods return null instead of throwing when the text is empty or not
 * valid JSON. Parsed maps keep whole numbers as Integer or Long (so 1999 is not sent as
 * "1999.0"), other numbers as Double.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Blank or whitespace-only text returns null without reaching Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The JSON object as a map, or null when the text is not one.
     */
    public static Map<String, Object> parseMap(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(json);
            // A top-level array or primitive is valid JSON, but it still gives null here.
            return element.isJsonObject() ? toMap(element.getAsJsonObject()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            try {
                // 1999 parses as a long and survives the int cast, so it becomes Integer 1999.
                // 3000000000 does not survive the cast, so it stays Long. 12.5 and 1e3 fail
                // Long.parseLong and become Double 12.5 and 1000.0.
                long value = Long.parseLong(text);
                return value == (int) value ? (Object) Integer.valueOf((int) value) : Long.valueOf(value);
            } catch (NumberFormatException e) {
                return primitive.getAsDouble();
            }
        }
        // A quoted "1999" reaches here as a string primitive, so it stays text rather than
        // becoming a number.
        return primitive.getAsString();
    }
}
