/*
 * Describes the newer response protocol, which Gson fills from the reply. Success and the display
 * message come from the nested returnInfo object. The top-level code and message fields are
 * separate and read only through their own getters. The two getBean overloads turn a parsed object
 * or a JSON string into a typed bean and return null on failure.
 */
package com.elrevan.ticket.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribero.sdk.build.UnProguardable;

/**
 * 最新协议返回基类
 */
public class BaseShowResponse implements UnProguardable {
    // code 请求返回代码 请填写与后端约定的项目代码
    public static final String LOGIN_EXPIRED = "10111";
    public static final String TOKEN_INVALID = "10011";
    public static final String REFRESH_TOKEN_ERROR = "10023";
    public static final String REQUEST_TIME_TIMEOUT = "10027";
    public static final String SUCCESS_CODE = "0";

    public static final String  OK = "200";
    public static final String  ERROR = "500";

    /**
     * When the reply has no returnInfo object, this stays null, and isValidate then reports
     * failure.
     */
    private ReturnInfo returnInfo; // 返回状态信息
    private String code;
    private String message;

    /**
     * 这是一个类对应返回的object数据格式
     */
    public static class ReturnInfo {
        public String code; // 错误码
        public String message; // 错误消息
    }
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 是否获取数据成功（请根据接口确定规则）
     */
    public boolean isValidate() {
        /*空转换在此应放置非法数据处理*/
        if (null == returnInfo) {
            return false;
        }
        // Only the string "200" counts as success. SUCCESS_CODE and the top-level code are not
        // consulted here.
        return OK.equals(returnInfo.code);
    }
    public String getMsg() {
        // Gives "" when returnInfo is absent, but can still return null if returnInfo has no
        // message.
        return null == returnInfo ? "" : returnInfo.message;
    }


    /**
     * Round-trips the object through JSON into clazz. Null input or a conversion error gives null.
     */
    public <T> T getBean(Object result, Class<T> clazz) {
        T data = null;
        if (result != null) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(gson.toJson(result), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * A null or empty string gives null. Malformed JSON prints its stack trace and also gives
     * null.
     */
    public <T> T getBean(String result, Class<T> clazz) {
        T data = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                data = new Gson().fromJson(result, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
