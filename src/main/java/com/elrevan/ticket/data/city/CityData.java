/*
 * Holds one city's ids, names, codes and ordering data, and converts part of it to and from JSON.
 * toString writes id, name, py and city_code, and parseFromJsonStr reads those same four keys
 * back. Only city_id, city_name, city_name_en and city_code survive a round trip. The province,
 * movie, zip, hot and sort fields are lost.
 */
package com.elrevan.ticket.data.city;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CityData implements Serializable {
    public static final String HOT_TRUE = "1";
    public static final String HOT_FALSE = "0";
    public String province_id; // 省份id
    public String city_id; // 城市id
    public String city_id_movie; // 影城城市id
    public String city_name; // 城市名称
    public String city_name_movie; // 影城城市名称
    public String city_name_en; // 城市英文
    public String city_code;
    public String zip_code; // 邮编
    public String is_hot; // 是否为热门城市
    public String sort_order; // 排序号

    public String sortPy; // 首字母

    public CityData() {
    }

    public CityData(String id, String name, String py, String city_code) {
        this.city_id = id;
        this.city_name = name;
        this.city_name_en = py;
        this.city_code = city_code;
    }

    /**
     * Needs both "id" and "name"; if either is missing or the text is not valid JSON, the
     * JSONException is swallowed and null is returned, so callers must check for null. "py" and
     * "city_code" are optional and default to "", e.g. {"id":"10","name":"A"} gives city_name_en
     * "" and city_code "".
     */
    public static CityData parseFromJsonStr(String objStr) {
        CityData retObj = null;
        try {
            JSONObject obj = new JSONObject(objStr);
            String id = obj.getString("id");
            String name = obj.getString("name");
            String py = obj.has("py") ? obj.getString("py") : "";
            String city_code = obj.has("city_code") ? obj.getString("city_code") : "";
            retObj = new CityData(id, name, py, city_code);
        } catch (JSONException e) {
            // do nothing;
        }
        return retObj;
    }

    /**
     * Turns null into "" so callers and toString always get a non-null code.
     */
    public String getCity_code() {
        return TextUtils.isEmpty(city_code)?"":city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String citys_id) {
        this.city_id = citys_id;
    }

    public String getCity_id_movie() {
        return city_id_movie;
    }

    public void setCity_id_movie(String city_id_movie) {
        this.city_id_movie = city_id_movie;
    }

    /**
     * Same null-to-empty rule as getCity_code, applied to the name.
     */
    public String getCity_name() {
        return TextUtils.isEmpty(city_name)?"":city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name_movie() {
        return city_name_movie;
    }

    public void setCity_name_movie(String city_name_movie) {
        this.city_name_movie = city_name_movie;
    }

    public String getCity_name_en() {
        return city_name_en;
    }

    public void setCity_name_en(String city_name_en) {
        this.city_name_en = city_name_en;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getSortPy() {
        return sortPy;
    }

    public void setSortPy(String sortPy) {
        this.sortPy = sortPy;
    }

    /**
     * Returns "" if building the JSON fails. With org.json, putting a null value removes the key,
     * so a null city_id drops "id" and parseFromJsonStr would then return null for this string; a
     * null city_name_en drops "py", which parses back as "".
     */
    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        String str = "";
        try {
            obj.put("id", getCity_id());
            obj.put("name", getCity_name());
            obj.put("py", getCity_name_en());
            obj.put("city_code",getCity_code());
            str = obj.toString();
        } catch (JSONException e) {
        }
        return str;
    }
}
