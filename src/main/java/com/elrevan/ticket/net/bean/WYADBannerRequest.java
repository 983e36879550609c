/*
 * Builds the parameter map for an ad-slot query. The constructor gathers client, user and city
 * details. toMap() then uses Gson to serialize every non-static, non-transient, non-null field,
 * including inherited ones, into an ArrayMap of strings. Nested arrays and objects in that tree go
 * through the static toList and toMap helpers, which call each other.
 */
package com.elrevan.ticket.net.bean;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.net.BaseShowRequest;
import com.elrevan.ticket.utils.DESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WYADBannerRequest extends BaseShowRequest implements UnProguardable {
    /**
     * Only the start of the value; the constructor appends a slash and the app version.
     */
    private String ua = "WTICKET_ANDROID";

    private String channel;
    private String idfa = "";
    private String gis;
    private String eqid;
    private String screen;
    private String uuid;
    private String city;
    private String cityName;
    private String advertisingId;
    private String token;
    private String userId;
    private String ip;
    private String cinemaId;
    private String movieId;

    /**
     * These slot IDs are static and transient, so Gson never writes them into toMap's output.
     */
    public static final transient String SHOW_LIST_ID = "114774443";
    public static final transient String MAIN_BOTTOM_AD_ID = "820826953";
    public static final transient String PAY_SUCCESS_BOTTOM_AD_ID = "218548802";
    public static final transient String MAIN_SCREEN_AD_ID = "751115724";
    /**主页广告*/
    public static final transient String MAIN_ADVERTISEMENT = "1445672142";
    /**主页开屏红包*/
    public static final transient String MAIN_AD_HONGBAO = "438192354";
    /**支付开屏广告位*/
    public static final transient String PAY_SUCCESS_SCREEN_AD_ID = "603849430";
    /**
     * Holds the same value as PAY_SUCCESS_SCREEN_AD_ID.
     */
    public static final transient String PAY_ADVERTISEMENT = "603849430";
    /**
     * For the current session: the cached token and the logged-in user's id.
     */
    public WYADBannerRequest(String advertisingId, String city, String cityName) {
        this(advertisingId, city, cityName, MemoryCacheManager.getInstance().getToken(), BaseActivity.getLoginUserId());
    }

    public WYADBannerRequest(String advertisingId, String city, String cityName, String token, String userId){
        this.advertisingId = advertisingId;
        this.city = city;
        this.cityName = cityName;
        // Each new instance starts again from the field's initial value, so the prefix never
        // repeats. For example, version 5.2 gives "WTICKET_ANDROID/5.2".
        ua = ua + "/" + MemoryCacheManager.getInstance().getAppVersion();
        // A null or empty token is replaced by the fixed string "123456789".
        this.token = TextUtils.isEmpty(token) ? "123456789" : token;
        // Without a user id the field stays null, and Gson leaves it out of toMap().
        if (!TextUtils.isEmpty(userId))
            this.userId = userId;
        channel = "10";
        // Each request gets its own eqid from DESUtils.generateEqid().
        eqid = DESUtils.generateEqid();
        // The city and cityName arguments were stored above. The saved CityData replaces them only
        // when both its id and its name are non-empty; otherwise the arguments stay.
        CityData cityData = AppPreference.getInstance().getCityData();
        if (cityData != null) {
            if (!TextUtils.isEmpty(cityData.getCity_id()) && !TextUtils.isEmpty(cityData.getCity_name())) {
                this.city = cityData.getCity_id();
                this.cityName = cityData.getCity_name();
            }
        }
    }

    /**
     * Walks a non-null array. Nested arrays and objects are converted recursively. Other elements,
     * such as primitives and JSON nulls, stay as JsonElement objects.
     */
    public static List<Object> toList(JsonArray jsonArray) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            if (element instanceof JsonArray) {
                list.add(toList((JsonArray) element));
            } else if (element instanceof JsonObject) {
                list.add(toMap((JsonObject) element));
            } else {
                list.add(element);
            }
        }
        return list;
    }

    /**
     * Returns null for null input. Primitive values become Strings through getAsString, so true
     * becomes "true".
     */
    public static Map<String, Object> toMap(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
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
     * The fields gis, screen, uuid, ip, cinemaId and movieId are never assigned in this class.
     * They stay null, and Gson skips nulls by default, so they are absent from the result. If the
     * walk throws, the exception is printed and the map built so far is returned, which may be
     * only part of the data.
     */
    @Override
    public Map toMap() {
        JsonObject jsonObject = new Gson().toJsonTree(this).getAsJsonObject();
        Map map = new ArrayMap();
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
