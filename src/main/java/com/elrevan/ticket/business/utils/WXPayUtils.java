package com.elrevan.ticket.business.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one main-thread handler per screen (by tag) for the WeChat pay steps that screen posts,
 * so a closing screen can take back what it posted.
 */
public class WXPayUtils {
    private static WXPayUtils instance;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private WXPayUtils() {
    }

    public static synchronized WXPayUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WXPayUtils();
        }
        return instance;
    }

    public synchronized Handler getHandler(String tag) {
        Handler handler = handlers.get(tag);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handlers.put(tag, handler);
        }
        return handler;
    }

    /**
     * Drops the runnable the tag's screen posted; a null runnable or an unknown tag does nothing.
     */
    public synchronized void removeCallback(String tag, Runnable runnable) {
        Handler handler = handlers.get(tag);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
