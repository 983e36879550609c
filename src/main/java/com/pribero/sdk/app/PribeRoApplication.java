/*
 * Application base class that installs the shared crash handler as the process default on
 * creation. Crash reports come back to this class through onException, which subclasses may
 * override. It also records the screen size and exposes itself through a static getter until
 * termination.
 */
package com.pribero.sdk.app;

import android.app.Application;

/**
 * @see #getInstance()
 */
public abstract class PribeRoApplication extends Application implements
        PribeRoCrashHandler.OnExpcetionListener {

    protected Thread.UncaughtExceptionHandler defaultHandler = null;

    private static PribeRoApplication instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            // Read before the crash handler replaces it, since afterwards this call would return
            // the crash handler.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

            PribeRoCrashHandler crashHandler = PribeRoCrashHandler.getInstance();
            crashHandler.setContext(this.getApplicationContext());
            crashHandler.setListener(this);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            DeviceSizeUtils.init(getResources().getDisplayMetrics());

            // Assigned last, so if any earlier step throws, the catch leaves getInstance returning
            // null.
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }

    @Override
    public void onException(String time, String appInfo, String deviceInfo, String info, Thread thread, Throwable ex) {
    }
}
