/*
 * Process-wide uncaught-exception handler, kept as a lazily created singleton whose context and
 * listener are injected through setters. On a crash it collects app details from the context and
 * device details. It renders the stack trace as text and timestamps it. It passes all of these to
 * the listener if one is set, then logs the trace.
 */
package com.pribero.sdk.app;

import android.content.Context;

import com.pribero.sdk.utils.AppUtils;
import com.pribero.sdk.utils.L;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PribeRoCrashHandler implements Thread.UncaughtExceptionHandler {

    private static PribeRoCrashHandler instance;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized PribeRoCrashHandler getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new PribeRoCrashHandler();
            return instance;
        }
    }

    private Context context;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private PribeRoCrashHandler() {
    }

    /**
     * Returns an empty string for a null throwable. Otherwise the full trace, including causes, is
     * printed into an in-memory writer and returned.
     */
    public static String stackTraceToString(Throwable e) {
        String result = "";
        if (e != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            pw.close();
            result = writer.toString();
        }
        return result;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface OnExpcetionListener {
        public void onException(String time, String appInfo,
                                String deviceInfo, String info, Thread thread, Throwable ex);
    }

    private OnExpcetionListener listener = null;

    public void setListener(OnExpcetionListener listener) {
        this.listener = listener;
    }

    /**
     * The time, app info, device info and trace are all built before the listener runs, so it
     * receives them ready-made.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String appInfo = AppUtils.getAppInfo(context);
        String deviceInfo = AppUtils.getDeviceInfo();
        String info = stackTraceToString(e);
        String time = dateFormat.format(new Date());

        // A missing listener only skips the callback; the trace is still logged below.
        if (listener != null) {
            listener.onException(time, appInfo, deviceInfo, info, t, e);
        }
        L.log("elife.apperr", "info:" + info);
    }

}
