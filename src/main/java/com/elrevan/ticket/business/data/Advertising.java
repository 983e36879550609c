/*
 * Describes one ad slot: its id, a display type code and the ads placed in it. getAdvertisements
 * serializes the list to JSON with Gson and parses each element back into a new Advertisement, so
 * callers receive new objects rather than the stored ones. Elements that fail to parse are
 * dropped, and a null list stays null.
 */
package com.elrevan.ticket.business.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pribero.sdk.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class Advertising implements UnProguardable {
    public String advertisingId;// 广告位id
    public String type;// 广告类型 1轮播图文|0单图 2 动画加载
    public List<Advertisement> advertisements;

    public List getAdvertisements() {
        Gson gson = new Gson();
        // The return type is the raw List, so callers must cast each element to Advertisement.
        return advertisements != null ? fromJsonList(gson.toJson(advertisements), Advertisement.class) : null;
    }

    public <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        ArrayList<T> mList = null;
        try {
            // A null or empty json string makes the method return null rather than an empty list.
            if (!TextUtils.isEmpty(json)) {
                mList = new ArrayList<T>();
                Gson gson = new Gson();
                JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                for (final JsonElement elem : array) {
                    try {
                        // A failing element is logged and skipped, so the result can be shorter
                        // than the JSON array.
                        mList.add(gson.fromJson(elem, cls));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // mList is created before parsing, so text that is not a JSON array reaches here and
            // yields an empty list, not null.
            e.printStackTrace();
        }
        return mList;
    }
}
