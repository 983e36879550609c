package com.elrevan.ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Plays the host's part for tests: starts the backend stand-in, launches the activities the app
 * starts, the way Android would, and runs the main looper while answers come from the network.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The backend stand-in, back at its seed and with no request recorded.
     */
    public static BackendServer backend() {
        try {
            // LocalBroadcastManager keeps one instance per process, with the receivers of earlier
            // tests' screens: each test's new application gets a new one
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Fails the test rather than go on with the old instance and its stale receivers.
            throw new AssertionError(e);
        }
        BackendServer server = BackendServer.start();
        // Runs on every call, so each test sees the seed data and only its own requests.
        server.reset();
        server.clearRequests();
        return server;
    }

    /**
     * Launches the manifest's launcher and follows every activity started after it; returns the
     * last one.
     */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        return followAll(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    public static Activity start(Intent intent) {
        return controller(intent).get();
    }

    /**
     * The started activity's controller, to drive its later lifecycle.
     */
    public static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            // The intent must name its component. An implicit intent fails here with a
            // NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent of the activity that from (or the application) started last, or null.
     */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity's own started intents are checked first, then those started through the
        // application context.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits until from (or the application) starts an activity, as WeChat starts the app's result
     * screen, and launches it.
     */
    public static Activity startNext(Activity from) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] next = {null};
        waitUntil(() -> (next[0] = nextStarted(from)) != null);
        return start(next[0]);
    }

    public static Activity followAll(Activity activity) {
        Intent next;
        // Follows until nothing more is started. A chain of screens that always starts another
        // would never end.
        while ((next = nextStarted(activity)) != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Clicks the view and runs what the click posted: ButterKnife's debounced listeners take
     * further clicks only after that.
     */
    public static void click(View view) {
        view.performClick();
        // Runs what the click posted, so the next click finds the debounce over.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition met at the last poll
                // still passes.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                // Real time passes here, which gives network threads the chance to answer.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
