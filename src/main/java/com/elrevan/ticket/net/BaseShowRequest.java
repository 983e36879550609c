/*
 * Turns a request object's non-transient fields into a parameter map, signs that map and builds
 * the form-encoded OkHttp body, optionally AES-encrypted. The JSON tree, the parameter map and the
 * signature are each computed once and cached in transient fields. Fields must therefore be set
 * before the first call to toMap or getSign, because later changes are not reflected.
 * toRequestBody joins the parameters through toParamStr and, when a usable key comes out of
 * DESUtils, sends them as a single encrypt field.
 */
package com.elrevan.ticket.net;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrevan.ticket.business.utils.LogUtil;
import com.elrevan.ticket.utils.AesEncryptionUtil;
import com.elrevan.ticket.utils.DESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseShowRequest {
    /**
     * Transient, like the other cache fields, so none of them is serialised into the parameters.
     */
    protected transient Map mSign = null;
    protected transient Map mParams;

    public String hookerSkip;
    private transient JsonObject object = null;
    private transient boolean isParse = false;

    /**
     * isParse is set only after a successful conversion, so if toJsonTree throws, object stays
     * null and the next call tries again.
     */
    private JsonObject getFormsObject() {
        try {
            if (!isParse) {
                object = new Gson().toJsonTree(this).getAsJsonObject();   //object转json对象
                isParse = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Computed only on the first call. If the JSON tree could not be built, the cached result is
     * an empty map.
     */
    public Map toMap() {
        if (mParams == null) {
            JsonObject o = getFormsObject();
            mParams = new ArrayMap();
            if (o != null) {
                for (Object aO : o.entrySet()) {
                    Map.Entry jsonkey = (Map.Entry) aO;
                    Object jsonValue = jsonkey.getValue();
                    if (jsonValue instanceof JsonArray) {
                        mParams.put(jsonkey.getKey(), toList((JsonArray) jsonValue));
                    } else if (jsonValue instanceof JsonObject) {
                        // Inside this class, toMap with a JsonObject resolves to the private
                        // static overload below.
                        mParams.put(jsonkey.getKey(), toMap((JsonObject) jsonValue));
                    } else {
                        if (jsonValue != null) {
                            mParams.put(jsonkey.getKey(), ((JsonElement) jsonValue).getAsString());
                        }
                    }
                }
            }
        }
        return mParams;
    }

    /**
     * json格式解析
     */
    private static List<Object> toList(JsonArray json) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < json.size(); i++) {
            Object value = json.get(i);
            if (value instanceof JsonArray) {
                value = toList((JsonArray) value);
                list.add(value);
            } else if (value instanceof JsonObject) {
                value = toMap((JsonObject) value);
                list.add(value);
            } else if (value != null) {
                list.add(value);
            }

        }
        return list;
    }

    /**
     * Returns null for null input. Leaf values become strings through getAsString, and key order
     * is not kept.
     */
    private static Map<String, Object> toMap(JsonObject json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof JsonArray) {
                map.put(key, toList((JsonArray) value));
            } else if (value instanceof JsonObject) {
                map.put(key, toMap((JsonObject) value));
            } else {
                if (value != null) {
                    JsonElement jsonElement = (JsonElement) value;
                    map.put(key, jsonElement.getAsString());
                }
            }
        }
        return map;
    }

    /*
     * Function  : 封装请求体信息
     */
    public static RequestBody toRequestBody(Map<String, Object> params, String sckey, String appkey) {
        String strParam = toParamStr(params);
        if (!TextUtils.isEmpty(strParam)) {
            String strKey = DESUtils.decrypt(sckey, appkey);
            if (!TextUtils.isEmpty(strKey) && strKey.length() > 16) {
                strParam = "encrypt=" + AesEncryptionUtil.encrypt(strParam, strKey, strKey.substring(16));
            }
        }
        // Sent with the form-urlencoded content type in both the plain and the encrypted case.
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), strParam);
    }

    /**
     * Function  : 拼接字符串
     */
    public static String toParamStr(Map<String, Object> params) {
        StringBuffer sDesc = new StringBuffer();
        if (params != null) {
            try {
                int i = 0;
                if (params.size() > 0) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        String strKey = WYSignConstructor.encodeValue(entry.getKey());
                        String strVal = WYSignConstructor.encodeValue(entry.getValue() == null ? "" : entry.getValue().toString());
                        if (i == 0) {
                            sDesc.append(strKey).append("=").append(strVal);
                        } else {
                            sDesc.append("&").append(strKey).append("=").append(strVal);
                        }
                        i++;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the full unencrypted parameter string under the tag "JIMI".
        LogUtil.log("JIMI", sDesc.toString() + "");

        return sDesc.toString();
    }
    /**
     * Built once from toMap(), so it matches the parameters cached at that moment.
     */
    public Map<String, String> getSign() {
        if (mSign == null) {
            mSign = WYSignConstructor.getDefaultSigner().getSignByMap(toMap());
        }
        return mSign;
    }
}
