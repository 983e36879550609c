/*
 * Keeps the app's settings in one private preferences file, reached through a single shared
 * instance: the chosen city as a JSON string, the OAuth JSON, two timestamps and a flag. Every
 * call fetches the preferences from the application context, so QQMovieTicketApp.onCreate must
 * already have stored that context. Writes use apply(), which updates the in-memory values at once
 * and writes to disk in the background.
 */
package com.elrevan.ticket;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elrevan.ticket.data.city.CityData;

/**
 * The app's own settings, kept in the preferences file "app_preference".
 */
public class AppPreference {
    private static final String FILE_NAME = "app_preference";
    private static final String KEY_CITY = "city";
    private static final String KEY_OAUTH = "oauth_json";
    private static final String KEY_AD_SEND_TIME = "ad_send_time";
    private static final String KEY_UPDATE_CHECK_TIME = "last_update_check_time";
    private static final String KEY_TRAFFIC = "traffic_flag";

    private static final AppPreference instance = new AppPreference();

    public static AppPreference getInstance() {
        return instance;
    }

    /**
     * The preferences are looked up on each call rather than held in a field; before the
     * application's onCreate, getContext() is null and this call would throw.
     */
    private SharedPreferences prefs() {
        return QQMovieTicketApp.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The chosen city, or null before the user has chosen one.
     */
    public CityData getCityData() {
        // A missing key reads as "", which returns null without calling the parser.
        String json = prefs().getString(KEY_CITY, "");
        return TextUtils.isEmpty(json) ? null : CityData.parseFromJsonStr(json);
    }

    public String getOauthJson() {
        return prefs().getString(KEY_OAUTH, "");
    }

    public void setOauthJson(String json) {
        prefs().edit().putString(KEY_OAUTH, json).apply();
    }

    public long getAdSendTime() {
        return prefs().getLong(KEY_AD_SEND_TIME, 0);
    }

    public void setAdSendTime(long time) {
        prefs().edit().putLong(KEY_AD_SEND_TIME, time).apply();
    }

    public Long getLastUpdateCheckTime() {
        // The value is returned boxed and is 0 when no check time has been stored.
        return prefs().getLong(KEY_UPDATE_CHECK_TIME, 0);
    }

    public boolean getTrafficFlag() {
        return prefs().getBoolean(KEY_TRAFFIC, false);
    }

    public void setTrafficFlag(boolean flag) {
        prefs().edit().putBoolean(KEY_TRAFFIC, flag).apply();
    }

    /**
     * Keeps the chosen city in the form getCityData reads ("id", "name", "py", "city_code").
     */
    public void setCityData(CityData city) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject();
            obj.put("id", city.getCity_id());
            obj.put("name", city.getCity_name());
            // A null English name or city code is stored as "", so both keys always appear in the
            // saved JSON.
            obj.put("py", city.getCity_name_en() == null ? "" : city.getCity_name_en());
            obj.put("city_code", city.getCity_code() == null ? "" : city.getCity_code());
            prefs().edit().putString(KEY_CITY, obj.toString()).apply();
        } catch (org.json.JSONException e) {
            // The city is written only after the whole object is built, so a JSON error leaves the
            // previously saved city unchanged.
            e.printStackTrace();
        }
    }
}
