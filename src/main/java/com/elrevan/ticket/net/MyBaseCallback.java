/*
 * Base Retrofit callback that runs two sets of hooks for each result and converts server replies.
 * On a response or failure it calls the my-prefixed hook first, then the older-style one, each
 * guarded so one throwing does not skip the other. baseDeal and the dealHooker overloads read
 * "code" and "message" from a map reply and return a typed object via a JSON round trip only when
 * the code is 200. dealHooker first checks whether data.hookerParam carries the wssport hooker
 * prefix; if so it opens a web page, or routes through login, instead of returning data.
 */
package com.elrevan.ticket.net;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.utils.JsonParser;
import com.utils.MethodUtils;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.data.beans.HookerBean;
import com.elrevan.ticket.show.activity.HookerWebActivity;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Subclasses override whichever response and failure hooks they need; every hook is empty by
 * default.
 */
public abstract class MyBaseCallback<T> implements Callback<T> {

    public static int testNum =1;
    static int testInt = 1;

    public void myOnFailure(Call<T> call, Throwable t) {

    }

    public void myOnResponse(Call<T> call, Response<T> response) {

    }

    /**
     * Strips a trailing ".0…" first, so a code parsed as a double still matches: "200.0" becomes
     * "200" and passes, while "200.5" or "abc" fails.
     */
    public static final boolean isOkCode(String code) {
        if (!TextUtils.isEmpty(code) && code.matches("[0-9]+\\.0+")) {
            code = code.replaceAll("\\.0+", "");
        }
        return !TextUtils.isEmpty(code) &&
                MethodUtils.parseInt(code, 0) == 200;
    }

    /**
     * Same normalising as isOkCode but success means code 0, and -1 is passed as the fallback
     * instead of 0.
     */
    public static final boolean isOkNewCode(String code) {
        if (!TextUtils.isEmpty(code) && code.matches("[0-9]+\\.0+")) {
            code = code.replaceAll("\\.0+", "");
        }
        return !TextUtils.isEmpty(code) &&
                MethodUtils.parseInt(code, -1) == 0;
    }

    public <T> T baseDeal(Activity act, Object data, Class<T> classOfT, boolean isshowToast) {
        return baseDeal(act, data, classOfT, isshowToast, true);
    }

    /**
     * The method's own type parameter T shadows the class's T, so classOfT decides the return
     * type. With isNeedCheckCode false the data is converted whatever its code; otherwise a
     * non-200 code returns null and shows the message as a toast if asked. Any exception also
     * returns null.
     */
    public <T> T baseDeal(Activity act, Object data, Class<T> classOfT, boolean isshowToast, boolean isNeedCheckCode) {
        try {
            String code = "";
            String msg = "";
            if (data instanceof Map) {
                Map map = (Map) data;
                code = MethodUtils.getString(map, "code", "");
                msg = MethodUtils.getString(map, "message", "");
            }
            if (!isNeedCheckCode){
                return JsonParser.fromJson(JsonParser.toJson(data), classOfT);
            }
            if (isOkCode(code)) {
                return JsonParser.fromJson(JsonParser.toJson(data), classOfT);
            } else if (isshowToast) {
                BaseActivity.showToast(act, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void dealRxResponse(T data){

    }

    public <T> T dealHooker(Activity act, Object data, Class<T> classOfT) {
        return dealHooker(act, data, classOfT, null);
    }

    public <T> T dealHooker(Activity act, Object data, Class<T> classOfT, Object extra) {
        return dealHooker(act, data, classOfT, extra, true);
    }

    /**
     * Pulls code and message from a map reply and hands off to the full overload; non-map data
     * leaves both empty, which is never an OK code.
     */
    public <T> T dealHooker(Activity act, Object data, Class<T> classOfT, Object extra, boolean isshowToast) {

        String code = "";
        String msg = "";
        if (data instanceof Map) {
            Map map = (Map) data;
            code =  MethodUtils.getString(map, "code", "");
            msg =  MethodUtils.getString(map, "message", "");
        }
        return  dealHooker(act, data, classOfT,code,msg,isshowToast,extra);
    }

    public <T> T dealHooker(Activity act, Object data, Class<T> classOfT, boolean isshowToast) {
        return dealHooker(act, data, classOfT, null, isshowToast);
    }

    /**
     * Holds the last redirect URL computed by dealHooker on this callback instance.
     */
    private String hookerRedirectUrl;

    public String getRealUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("wssport://hooker?open/")) {
            return url.replace("wssport://hooker?open/", "");
        } else {
            return url;
        }
    }

    public boolean isHashHooker(String hashHooker) {
        return !TextUtils.isEmpty(hashHooker) && hashHooker.startsWith("wssport://hooker?open/");
    }
    /**
     * Clears the shared redirect URL first, so a value left by an earlier call is not used after a
     * later login. In the hooker branch the result is always null; the caller gets data only in
     * the non-hooker branch when the code is 200.
     */
    public <T> T dealHooker(Activity act, Object data, Class<T> classOfT, String code,String msg,boolean isshowToast,Object extra) {
        HookerWebActivity.setRedirectUrl("");
        try {
            HookerBean hookerBean = null;
            try {
                if (data instanceof Map) {
                    Map map = (Map) data;
                    Object object = map.get("data");
                    // Only a reply whose data map has a prefixed hookerParam is parsed as a
                    // HookerBean; parse errors are printed and treated as no hooker.
                    if (object instanceof Map && isHashHooker(MethodUtils.getString((Map<String, Object>) object, "hookerParam", ""))) {
                        hookerBean = JsonParser.fromJson(JsonParser.toJson(map), HookerBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hookerBean != null && hookerBean.data != null && isHashHooker(hookerBean.data.hookerParam)) {
                try {
                    hookerRedirectUrl = getRealUrl(hookerBean.data.hookerParam);
                    if (!TextUtils.isEmpty(hookerRedirectUrl)) {
                        if (hookerRedirectUrl.indexOf("unionId=") == -1 && BaseActivity.getLoginUser() != null) {
                            if (hookerRedirectUrl.indexOf("?") != -1) {
                                if (!hookerRedirectUrl.endsWith("&")) {
                                    hookerRedirectUrl = hookerRedirectUrl + "&";
                                }
                            } else {
                                hookerRedirectUrl = hookerRedirectUrl + "?";
                            }
                            String unionId = "";
                            if (!TextUtils.isEmpty(BaseActivity.getUnionId())) {
                                unionId = BaseActivity.getUnionId();
                            }
                            hookerRedirectUrl = hookerRedirectUrl + "unionId=" + unionId;
                        }
                        // Logged-in users go straight to the web page with request code 1201.
                        // Otherwise the URL is stored on HookerWebActivity and login is started
                        // with request code 1202.
                        if (BaseActivity.isLoggedIn()) {
                            Intent intent = new Intent(act, HookerWebActivity.class);
                            intent.putExtra("ACTIVITY_DATA_URL", hookerRedirectUrl);
                            if (extra != null && extra instanceof Serializable) {
                                intent.putExtra("ACTIVITY_DATA_OBJECT", (Serializable) extra);
                            }
                            act.startActivityForResult(intent, 1201);
                        }else {
                            HookerWebActivity.setRedirectUrl(hookerRedirectUrl);
                            LoginByPhoneActivity.startLogin(act, 1202);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a hooker this behaves like baseDeal with the code check on.
                if (isOkCode(code)) {
                    return JsonParser.fromJson(JsonParser.toJson(data), classOfT);
                } else if (isshowToast) {
                    BaseActivity.showToast(act, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs myOnResponse, then the two-argument onResponse with a null Retrofit; each call has its
     * own try block.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            myOnResponse(call, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onResponse(response, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calls both failure hooks, then prints the throwable; each step is guarded separately so all
     * three run.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            myOnFailure(call, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onFailure(t);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            t.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable t) {

    }

    public void onResponse(Response<T> response, Retrofit retrofit) {

    }
}
