package com.elrevan.ticket;

import android.content.Context;
import android.text.TextUtils;

import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.tinker.TinkerManager;
import com.pribero.sdk.app.PribeRoApplication;
import com.pribero.sdk.app.PribeRoCrashHandler;
import com.utils.ImageUtils;

/**
 * The application: keeps the app context, the foreground state BaseActivity measures the
 * background time with, and the server's public key for signed web links.
 */
public class QQMovieTicketApp extends PribeRoApplication {
    /**
     * Cleared by BaseActivity.onStop when the app leaves the foreground, together with
     * lastActiveTime (elapsed realtime).
     */
    public static boolean isForeground = true;
    public static long lastActiveTime = 0;

    private static Context context;
    private String publicKey = "";

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getContext() is already set when the base class's onCreate
        // runs.
        context = getApplicationContext();
        super.onCreate();
        TinkerManager.initTinkerPatch();
        ImageUtils.init(this);
        refreshPublicKey();
    }

    /**
     * After the crash handler has logged a crash, the handler installed before it takes over.
     */
    @Override
    public void onException(String time, String appInfo, String deviceInfo, String info, Thread thread, Throwable ex) {
        // Skipped when no earlier handler exists, or when the earlier one is this crash handler
        // itself, which would hand the crash back to itself.
        if (defaultHandler != null && defaultHandler != PribeRoCrashHandler.getInstance()) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Asks the server for its public key (task 1204); a failed request keeps the old key.
     */
    public void refreshPublicKey() {
        BaseActivity.fetchPublicKey(this, new BaseActivity.HttpBack() {
            @Override
            public void onResult(Object obj) {
                // Only a non-empty string replaces the key, and it is trimmed. Until the first
                // success getPublicKey returns "".
                if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                    publicKey = ((String) obj).trim();
                }
            }
        });
    }
}
