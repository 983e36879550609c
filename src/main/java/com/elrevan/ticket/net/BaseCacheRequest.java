/*
 * Builds the common query parameters every request carries (app version, device id, IMEI, channel
 * id, a timestamp and the logged-in user's ids) when the object is constructed, then flattens the
 * object into a parameter map through Gson. The instance toMap serialises all non-transient
 * fields, so subclass fields are included and userInfo and shouldCache are left out. Nested JSON
 * arrays and objects are handed to the static toList and toMap, which recurse into each other.
 * Primitive fields end up as strings.
 */
package com.elrevan.ticket.net;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.MemoryCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认请求基类
 */
public class BaseCacheRequest {

    //系统默认定义的参数 请求参数（字段名即请求参数名）
    protected String uid; //用户id
    protected String openId;
    protected String unionId;
    protected final String v= "2015121801";//请求協議
    protected final String appkey= "9";//应用id
    protected String sign ="";
    protected String from = "0123456789";
    protected String appver;  //app版本号
    protected String appChannelId; //渠道id
    protected String deviceid;//设备ID 手机特征码
    protected String imei;//设备iemi
    protected int t; //请求时间

    private transient WYUserInfo userInfo;
    private transient boolean shouldCache;
    /**
     * Every value is captured once, here, so a request object reused later still carries its
     * original timestamp and user ids.
     */
    public BaseCacheRequest() {   //初始化默认参数
        appver = MemoryCacheManager.getInstance().getAppVersion();
        deviceid = MemoryCacheManager.getInstance().getDeviceId();
        imei= MemoryCacheManager.getInstance().getImei();
        // Seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
        t = (int) (System.currentTimeMillis() / 1000);
        // getUserInfo is overridable and runs inside this constructor, so an override sees its own
        // subclass fields before they are initialised.
        userInfo = getUserInfo();
        // With no logged-in user, uid, openId and unionId become empty strings rather than null,
        // so they still appear in the map.
        uid = userInfo == null ? "" : userInfo.getUID();
        openId = userInfo == null? "" : userInfo.getOpenId();
        unionId = userInfo == null? "" : userInfo.getUnionId();
        shouldCache = false;
        appChannelId= MemoryCacheManager.getInstance().getAppChannelId();
    }
    protected WYUserInfo getUserInfo() {
        return LoginManager.getInstance().getUserInfo();
    }
    public boolean isSign() {
        return true;
    }
    //子类可以重写，进行签名加入其他的检验
    public Map sign(Map params) {
        return null;
    }

   /**
    * Gson leaves null fields out of the tree by default, so only set fields become entries. If an
    * entry throws, the entries already added are kept and the partial map is returned.
    */
   public Map toMap(){
       JsonObject o = new Gson().toJsonTree(this).getAsJsonObject();   //object转json对象
       Map params = new ArrayMap();
       try{
       for (Object aO : o.entrySet()) {
           Map.Entry jsonkey = (Map.Entry) aO;
           Object jsonValue = jsonkey.getValue();
           if (jsonValue instanceof JsonArray){
               params.put( jsonkey.getKey(),toList((JsonArray) jsonValue));
           }else if (jsonValue instanceof JsonObject){
               params.put( jsonkey.getKey(), toMap((JsonObject) jsonValue));
           }else {
               // Numbers such as t become their decimal text, e.g. 1700000000 becomes
               // "1700000000".
               params.put( jsonkey.getKey(),((JsonElement) jsonValue).getAsString());
           }
       }
       }catch (Exception e){
           e.printStackTrace();
       }
        return params;
    }

    /**
     * json格式解析
     */
    public static List<Object> toList(JsonArray json) {
        // Unlike toMap, primitive items are stored as the JsonElement itself, not as a string.
        List<Object> list = new ArrayList<>();
        for (int i=0; i<json.size(); i++) {
            Object value = json.get(i);
            if (value instanceof JsonArray) {
                value = toList((JsonArray) value);
            }
            else if (value instanceof JsonObject) {
                value = toMap((JsonObject) value);
            }
            list.add(value);
        }
        return list;
    }
    /**
     * A null object gives null. The result is a HashMap, so key order is not kept. Leaf values
     * become strings through getAsString.
     */
    public static Map<String, Object> toMap(JsonObject json) {
        if (json == null){
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof JsonArray) {
                value = toList((JsonArray) value);
            }else if(value instanceof JsonObject){
                value = toMap((JsonObject) value);
            }
            else {
                JsonElement jsonElement = (JsonElement) value;
                value = jsonElement.getAsString();
            }
            map.put(key, value);
        }
        return map;
    }
}
