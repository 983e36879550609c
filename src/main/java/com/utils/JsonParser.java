package com.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson helpers. The parse methods return null instead of throwing when the text is empty or not
 * valid JSON. Numbers in parsed maps are Doubles, as Gson gives them.
 */
public class JsonParser {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		// Null, empty or blank text gives null without trying to parse.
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

	public static JSONObject toJSONObject(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			// Unlike the Gson parsers, a failure here is not printed.
			return null;
		}
	}

	public static HashMap<String, Object> parseJson(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			// The anonymous TypeToken subclass keeps the generic type at runtime. Nested objects
			// come back as maps and arrays as lists.
			return GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Map<String, Object> parseMap(String json) {
		// Same result as parseJson, typed as the Map interface.
		return parseJson(json);
	}
}
