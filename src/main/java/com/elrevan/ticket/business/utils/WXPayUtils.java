package com.elrevan.ticket.business.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends WeChat pay requests for the order lists, from a main-thread handler per screen (tag), so a
 * screen can take its pending request back when it goes. The result comes back as the local
 * broadcast "wx.pay.result.action" (extra "error_code": 0 paid, -1 failed, -2 cancelled).
 */
public class WXPayUtils {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Static, so all instances share one handler per tag. Every access locks the map.
     */
    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final IWXAPI api;

    private WXPayUtils(Context context) {
        // The application context keeps the API from holding on to the calling screen.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }

    /**
     * A helper on this context's application; the handlers are shared by all.
     */
    public static WXPayUtils getInstance(Context context) {
        // A new helper, with registerApp run again, on every call.
        return new WXPayUtils(context);
    }

    public Handler getHandler(String tag) {
        synchronized (handlers) {
            Handler handler = handlers.get(tag);
            if (handler == null) {
                // Tied to the main looper, so posted runnables run on the UI thread whatever
                // thread posts them.
                handler = new Handler(Looper.getMainLooper());
                handlers.put(tag, handler);
            }
            return handler;
        }
    }

    public void removeCallback(String tag, Runnable runnable) {
        synchronized (handlers) {
            Handler handler = handlers.get(tag);
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * The screen of this tag is going: its pending request is dropped with its handler.
     */
    public void release(String tag, Runnable runnable) {
        // Callbacks are removed before the handler is dropped. A later getHandler with the same
        // tag makes a new handler.
        removeCallback(tag, runnable);
        synchronized (handlers) {
            handlers.remove(tag);
        }
    }

    public boolean sendPayReq(PayReq req) {
        return api.sendReq(req);
    }

    /**
     * Runs onSuccess when the payment was made.
     */
    public static class WXPayResultReceiver extends BroadcastReceiver {
        private final Runnable onSuccess;

        public WXPayResultReceiver(Runnable onSuccess) {
            this.onSuccess = onSuccess;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "error_code" reads as -1, a failure. Only 0 runs onSuccess.
            if (intent != null && intent.getIntExtra("error_code", -1) == 0 && onSuccess != null) {
                onSuccess.run();
            }
        }
    }
}
