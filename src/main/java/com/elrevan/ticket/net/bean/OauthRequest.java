/*
 * Converts Gson JSON trees into plain Java maps and lists, and turns a grant type plus an optional
 * refresh token into a parameter map. The instance toMap() serializes this object with Gson and
 * then walks the top-level entries. Arrays go through toList, objects go through the static toMap,
 * and any other value becomes its string form. toList and the static toMap call each other to
 * handle nested structures of any depth.
 */
package com.elrevan.ticket.net.bean;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribero.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OauthRequest implements UnProguardable {
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String CREDENTIALS = "client_credentials";
    private String grant_type;
    private String refresh_token;

    public OauthRequest(String grant_type, String refresh_token) {
        this.grant_type = grant_type;
        this.refresh_token = refresh_token;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Walks a non-null array one element at a time. Nested arrays become Lists and objects become
     * Maps. Primitives and JSON nulls are added as the JsonElement itself and are not unwrapped to
     * a String.
     */
    public static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element instanceof JsonArray) {
                list.add(toList((JsonArray) element));
            }
            else if (element instanceof JsonObject) {
                list.add(toMap((JsonObject) element));
            }
            else {
                list.add(element);
            }
        }
        return list;
    }

    /**
     * Returns null for null input. Otherwise each primitive value is turned into a String with
     * getAsString, so the number 5 is stored as "5" and true as "true".
     */
    public static Map<String, Object> toMap(JsonObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(key, toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                map.put(key, toMap((JsonObject) value));
            } else {
                map.put(key, value.getAsString());
            }
        }
        return map;
    }
    /**
     * Keys are the field names, not the getter names. Static constants are never serialized, and
     * Gson drops null fields by default. So new OauthRequest(CREDENTIALS, null).toMap() gives
     * {grant_type=client_credentials}, while new OauthRequest(REFRESH_TOKEN, "abc") also adds
     * refresh_token=abc.
     */
    public Map<String, String> toMap() {
        JsonObject jsonObject = new Gson().toJsonTree(this).getAsJsonObject();
        Map map = new ArrayMap();
        jsonObject.entrySet();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            JsonElement value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(entry.getKey(), toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                map.put(entry.getKey(), toMap((JsonObject) value));
            } else {
                map.put(entry.getKey(), value.getAsString());
            }
        }
        return map;
    }
}
