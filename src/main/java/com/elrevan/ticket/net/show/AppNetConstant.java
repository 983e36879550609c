package com.elrevan.ticket.net.show;

import android.content.Context;

import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;

/**
 * Server addresses and protocol constants. The base URL comes from the string resource
 * api_base_url, so a build points the app at its own backend.
 */
public class AppNetConstant {
    /**
     * Header that keeps a request's body from being encrypted by the interceptor.
     */
    public static final String AppSafeHeaderIgnoreKey = "AppSafeHeaderIgnoreKey";

    /**
     * Read from resources on every call, through the application context.
     */
    public static String getBaseUrl() {
        return QQMovieTicketApp.getContext().getString(R.string.api_base_url);
    }

    public static String getUrlImagePath() {
        // Every address appends a path to the base URL, so api_base_url must end with a slash. A
        // base of X/ gives X/img/.
        return getBaseUrl() + "img/";
    }

    public static String getUrlWebBase(Context context) {
        return getBaseUrl() + "h5/seat/";
    }

    public static String getAppHomeUrl(Context context) {
        return getBaseUrl() + "h5/home/index.html";
    }

    public static String getAppGYMUrl(Context context) {
        return getBaseUrl() + "h5/gym/index.html";
    }

    public static String getBaseApplyH5MUrlElrevan(Context context) {
        return getBaseUrl() + "h5/apply/";
    }

    public static String getBaseApplyH5WxUrlElrevan(Context context) {
        return getBaseUrl() + "h5/apply/wx/";
    }
}
