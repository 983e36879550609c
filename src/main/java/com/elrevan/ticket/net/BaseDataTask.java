/*
 * Provides the base Retrofit callback for map-shaped responses. myOnResponse takes the response
 * body, and when it is a Map, dealMap normalises its numbers in place before the map goes to the
 * subclass's onResultResonse. A failed call, a non-map body or any exception delivers null
 * instead, so subclasses have a single entry point where null means no usable result. Each task
 * also carries a taskKey and a loose parameter map filled through putParam. Static helpers check
 * result codes, show the server's message as a toast, and convert maps to beans through a Gson
 * round trip.
 */
package com.elrevan.ticket.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.utils.MethodUtils;
import com.elrevan.ticket.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseDataTask extends MyBaseCallback {
    /**
     * 每个任务,对应于一种请求。唯一指定。用于接到一个Response时，判断是哪一个请求的返回
     */
    private int taskKey;
    /**
     * Per-task HashMap without synchronisation, read and written only through getParam and
     * putParam.
     */
    private final Map<String, Object> params = new HashMap<>();
    public static final String paramKey1 = "paramKey1";
    public static final String paramKey2 = "paramKey2";
    public final Object getParam(String key) {
        return params.get(key);
    }

    public final void putParam(String key, Object param) {
        params.put(key, param);
    }

    public BaseDataTask(int taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * 得到任务key
     */
    public int getTaskKey() {
        return taskKey;
    }

    /**
     * 准备请求参数
     */
    public void putParams() {
    }

    public static final boolean dealFail(Map paramMap, Context context, boolean paramBoolean) {
        // Uses the "code" key for the result code and the "message" key for the toast text.
        return dealFail(paramMap, "code", "message", context, paramBoolean);
    }

    public static final boolean dealFail(Map paramMap, String paramString1, String paramString2, Context paramContext, boolean paramBoolean) {
        // A missing code is read as "" and passed to isOkCode like any other value. The toast
        // appears only when the code is not OK and showing was requested.
        boolean bool = isOkCode(MethodUtils.getString(paramMap, paramString1, ""));
        if ((!bool) && (paramBoolean))
            BaseActivity.showToast(paramContext, MethodUtils.getString(paramMap, paramString2, ""));
        return bool;
    }


    public static final boolean dealNewFail(Map paramMap, Context paramContext) {
        return dealNewFail(paramMap, paramContext, true);
    }

    public static final boolean dealNewFail(Map paramMap, Context paramContext, boolean paramBoolean) {
        // The newer protocol reads the status from "error" and the toast text from "info".
        boolean bool = isOkNewCode(MethodUtils.getString(paramMap, "error", ""));
        if ((paramBoolean) && (!bool)) {
            String str = MethodUtils.getString(paramMap, "info", "");
            // Guarantees the toast receives a non-null string.
            if (TextUtils.isEmpty(str))
                str = "";
            BaseActivity.showToast(paramContext, str);
        }
        return bool;
    }

    /**
     * Serialises the map to JSON and parses it back into clazz. Null input or any conversion error
     * gives null.
     */
    public static <T> T format2Bean(Object map, Class<T> clazz) {
        if (map != null) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(map), clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When JSON is read into an untyped Map, Gson stores numbers as Double, so an id of 12 arrives
     * as 12.0. This strips that suffix, e.g. 12.0 or "12.0" becomes "12". "1.05" and "1.0.0" stay
     * unchanged because the split needs exactly two parts. A converted Double is replaced by a
     * String.
     */
    public void dealMap(Map paramMap) {
        if (paramMap == null){
            return;
        }
        try {
            for (Object key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                if (value instanceof String || value instanceof Double) {
                    String str = value.toString();
                    String[] ss = str.split("\\.");
                    if (str.endsWith(".0") && ss.length == 2) {
                        // Replaces the value of a key that already exists, so the HashMap is not
                        // structurally modified and the keySet iteration continues.
                        paramMap.put(key, value.toString().substring(0, str.lastIndexOf(".0")));
                    }
                } else if (value instanceof Map) {
                    dealMap((Map) value);
                    paramMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void myOnFailure(Call paramCall, Throwable paramThrowable) {
        onResultResonse(null);
    }

    @Override
    public final void myOnResponse(Call paramCall, Response paramResponse) {
        try {
            Object object = paramResponse.body();
            if (object instanceof Map) {
                Map map = (Map) object;
                dealMap(map);
                onResultResonse(map);
            } else {
                onResultResonse(null);
            }
        }catch (Exception e){
            onResultResonse(null);
            e.printStackTrace();
        }
    }
     /**
      * Receives the normalised map, or null on failure, on a non-map body or after an exception.
      */
     public abstract void onResultResonse(Map paramMap);
}
