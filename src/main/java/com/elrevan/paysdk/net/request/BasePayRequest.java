/*
 * Turns a request object into form parameters, signs them and builds an encrypted HTTP body. By
 * default toMap serializes the subclass's non-transient fields with Gson and flattens the JSON
 * into a cached ArrayMap; subclasses may override it instead. getSign feeds whatever toMap returns
 * to the shared default signer and caches the resulting t/s pair. toRequestBody is static and
 * needs no instance: it URL-encodes a map into a query string and, given a usable key,
 * AES-encrypts it into an encrypt= field. The base state is transient, so Gson leaves it out of
 * the parameters.
 */
package com.elrevan.paysdk.net.request;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elrevan.paysdk.net.encryption.AesEncryptionUtil;
import com.elrevan.paysdk.net.encryption.DESUtils;
import com.elrevan.paysdk.net.sign.WYSignConstructor;
import com.elrevan.paysdk.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BasePayRequest {
    /**
     * Filled lazily by toMap and kept afterwards, so field changes after the first call are not
     * reflected in the parameters.
     */
    protected transient Map mParams;
    private transient boolean isParse = false;
    protected transient Map mSign = null;
    private transient JsonObject object = null;

    public String hookerSkip;

    /**
     * Builds the Gson tree of this object once; if building throws, isParse stays false, so the
     * next call tries again and null is returned meanwhile.
     */
    private JsonObject getFormsObject() {
        try {
            if (!isParse) {
                object = new Gson().toJsonTree(this).getAsJsonObject();
                isParse = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Arrays become lists and nested objects become maps via toMap; other elements, primitives
     * included, stay as JsonElement rather than strings.
     */
    private static List toList(com.google.gson.JsonArray array) {
        List list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JsonElement value = array.get(i);
            if (value instanceof com.google.gson.JsonArray) {
                list.add(toList((com.google.gson.JsonArray) value));
            } else if (value instanceof JsonObject) {
                list.add(toMap((JsonObject) value));
            } else if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * A null object yields null; primitive values are stored as their string form, so numbers and
     * booleans become text.
     */
    private static Map<String, Object> toMap(JsonObject object) {
        if (object == null) {
            return null;
        } else {
            Map<String, Object> map = new HashMap<>();
            Set<Map.Entry<String, JsonElement>> entryset = object.entrySet();
            for (Map.Entry<String, JsonElement> entry : entryset) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                if (value instanceof com.google.gson.JsonArray) {
                    map.put(key, toList((com.google.gson.JsonArray) value));
                } else if (value instanceof JsonObject) {
                    map.put(key, toMap((JsonObject) value));
                } else if (value != null) {
                    map.put(key, value.getAsString());
                }
            }
            return map;
        }
    }
    /**
     * Joins entries in the map's own iteration order, not sorted, with each key and value passed
     * through encodeValue; a null value becomes an empty value. For example, entries a=1 then b="x
     * y" give a=1&b=x+y. A null or empty map, or an exception, leaves an empty string.
     */
    public static String toParamStr(Map<String, Object> map) {
        StringBuffer pStr = new StringBuffer();
        try {
            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key =  WYSignConstructor.encodeValue(entry.getKey());
                    String value = entry.getValue() == null ? "" : entry.getValue().toString();
                    value = WYSignConstructor.encodeValue(value);
                    if (i == 0) {
                        pStr.append(key).append("=").append(value);
                    } else {
                        pStr.append("&").append(key).append("=").append(value);
                    }
                    i++;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        MyLog.i("JIMI","" + pStr.toString());
        return pStr.toString();
    }
    /**
     * The key comes from DESUtils.getKey. Encryption happens only when the parameter string is
     * non-empty and the key is longer than 16 characters, with the whole key as the AES key and
     * its tail from index 16 as the IV argument; otherwise the plain string is sent.
     */
    public static  RequestBody toRequestBody(Map<String,Object> map,String skey,String headIV){
        String encodeStr = toParamStr(map);
        // 无有效密钥时发送未加密的参数串
        String encrypt = encodeStr;
        if(!TextUtils.isEmpty(encodeStr)){

            String key =  DESUtils.getKey(skey,headIV);
            if(!TextUtils.isEmpty(key)){
                if(key.length() > 16)
                {
                    encrypt = "encrypt=" + AesEncryptionUtil.encrypt(encodeStr,key,key.substring(16));
                }
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), encrypt);
        return body;
    }

    /**
     * 返回签名内容，t=XXXXXX&s= XXXXXXX
     *
     * @return
     */
    public Map<String, String> getSign() {
        // Cached on the first call, so the timestamp t stays fixed for later calls on the same
        // request; it calls the overridable toMap, so subclasses decide what is signed.
        if (mSign == null)
            mSign = WYSignConstructor.getDefaultSigner().getSignByMap(toMap());
        return mSign;
    }

    /**
     * 将对象转为map
     *
     * @return
     */
    public Map toMap() {
        // Only top-level fields are handled here; nested arrays and objects go through toList and
        // toMap.
        if (mParams == null) {
            JsonObject objects = getFormsObject();
            mParams = new ArrayMap<>();
            if (objects != null) {
                Set<Map.Entry<String, JsonElement>> entryset = objects.entrySet();
                for (Map.Entry entry : entryset) {
                    JsonElement value = (JsonElement) entry.getValue();
                    if (value instanceof com.google.gson.JsonArray) {
                        mParams.put(entry.getKey(), toList((com.google.gson.JsonArray) value));
                    } else if (value instanceof JsonObject) {
                        mParams.put(entry.getKey(), toMap((JsonObject) value));
                    } else if (value != null) {
                        mParams.put(entry.getKey(), value.getAsString());
                    }
                }
            }
        }
        return mParams;
    }
}
