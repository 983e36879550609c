/*
 * Robolectric tests of app start against an in-process backend returned by AppHost.backend(): the
 * auth token and public key fetched at launch, the splash advertisement cache in shared
 * preferences, the splash screen's countdown, skip and tap paths, the wssport link filter, tab
 * routing on the main screen and the two-hour restart. Each test drives activities through AppHost
 * and then checks two things: which intent the activity started next, and which requests the
 * server recorded. Shared state lives in statics (QQMovieTicketApp flags, singletons) and the
 * "AdvertData" preference, so tests seed that state before they start an activity.
 */
package com.elrevan.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.elrevan.ticket.activity.QQMovieTicketActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.show.activity.AdvertisementActivity;
import com.utils.JsonParser;
import com.utils.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The recording backend; tests read its request log and change its state (removing ads,
     * clearing requests) between launches.
     */
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        // Every test starts with the app marked as in the foreground; the two-hour test shows that
        // resuming with this false makes the app compare against lastActiveTime.
        QQMovieTicketApp.isForeground = true;
    }

    /**
     * The splash advertisement cached as JSON under "AdvertData"; the empty string stands for no
     * cached ad.
     */
    private String cachedAd() {
        return SharedPreferencesHelper.getInstance(app).getString("AdvertData", "");
    }

    /**
     * An ad whose fields are all set and whose URLs point at the local backend, so the splash
     * screen can show it and report taps.
     */
    private Advertisement splashAd() {
        Advertisement ad = new Advertisement();
        ad.advertisementId = "9101";
        ad.advertisementUuid = "ad-9101";
        ad.materialId = "m9101";
        ad.url = "http://127.0.0.1:18080/h5/promo/spring";
        ad.img = "http://127.0.0.1:18080/img/ad-splash.png";
        return ad;
    }

    /**
     * Whether the view shows whole in the window, with no view drawn after it (a later sibling of
     * it or of a parent, such as a window bar) over it.
     */
    private static boolean wholeOnScreen(View view) {
        Rect area = new Rect();
        Rect other = new Rect();
        // The first check fails when any part of the view is clipped, because the visible rect
        // must match the view's full width and height.
        if (!view.getGlobalVisibleRect(area) || area.width() != view.getWidth() || area.height() != view.getHeight()) {
            return false;
        }
        // The walk climbs from the view to the root. At each level it looks only at siblings drawn
        // after the current view, since those are the ones painted on top of it.
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View later = parent.getChildAt(i);
                // A later sibling counts only if it is shown and its visible rect overlaps the
                // view's. A hidden or non-overlapping bar does not fail the check.
                if (later.isShown() && later.getGlobalVisibleRect(other) && Rect.intersects(area, other)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void launchGetsATokenAndTheKeyAndReachesTheMainScreen() {
        // the backend is up before the application starts: the key it asks for at its start arrives
        AppHost.waitUntil(() -> !((QQMovieTicketApp) app).getPublicKey().isEmpty());
        // The first activity after launch must already be the main screen, with the splash ad only
        // cached and not shown on this run.
        Activity main = AppHost.launch();

        assertTrue(main instanceof WYMainActivity);
        AppHost.waitUntil(() -> !MemoryCacheManager.getInstance().getToken().isEmpty()
                && !((QQMovieTicketApp) app).getPublicKey().isEmpty() && !cachedAd().isEmpty());
        // The token request must use Basic authorization, and the stored OAuth JSON must contain
        // the token kept in memory.
        RecordedRequest auth = server.requests("/auth").get(0);
        assertTrue(auth.header("Authorization").startsWith("Basic "));
        assertTrue(AppPreference.getInstance().getOauthJson().contains(MemoryCacheManager.getInstance().getToken()));
        // The key is stored on a single line, with no newline characters left in it.
        assertFalse(((QQMovieTicketApp) app).getPublicKey().contains("\n"));
    }

    @Test
    public void splashCachesTheFirstAdvertisementOrEmptiesTheCache() {
        AppHost.launch();
        AppHost.waitUntil(() -> !cachedAd().isEmpty());
        assertEquals("9101", JsonParser.fromJson(cachedAd(), Advertisement.class).getAdvertisementId());
        RecordedRequest list = server.requests("/v2/mp/ad/list").get(0);
        // The ad list is requested with advertising id "131", and the form body is recorded as
        // encrypted.
        assertEquals("131", list.param("advertisingId"));
        assertTrue("the form goes encrypted", list.encrypted);

        // With no ads left for "131", the next launch must clear the cache rather than keep the
        // old ad.
        server.state().removeAds("131");
        server.clearRequests();
        AppHost.launch();
        // Both conditions are needed: the empty cache alone would not show that a new list request
        // was made after clearRequests.
        AppHost.waitUntil(() -> cachedAd().isEmpty() && !server.requests("/v2/mp/ad/list").isEmpty());
    }

    @Test
    public void failedAdRequestKeepsTheCache() {
        SharedPreferencesHelper.getInstance(app).putString("AdvertData", "{\"advertisementId\":\"1\"}");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the ad request fail, and the cached JSON seeded above
        // must come through unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);

        AppHost.start(new Intent(app, AdvertisementActivity.class));
        // Advancing the main looper by one second gives the splash screen time to try its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("{\"advertisementId\":\"1\"}", cachedAd());
    }

    @Test
    public void cachedAdvertisementCountsDownThenOpensTheMainScreen() {
        SharedPreferencesHelper.getInstance(app).putString("AdvertData", JsonParser.toJson(splashAd()));
        Activity splash = AppHost.start(new Intent(app, AdvertisementActivity.class));
        // Right after start, nothing has been started yet, because the cached ad is on screen.
        assertNull("the advertisement is shown first", AppHost.nextStarted(splash));

        // At four seconds the countdown has passed, so the splash screen has opened the main
        // screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(WYMainActivity.class.getName(), AppHost.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        SharedPreferencesHelper.getInstance(app).putString("AdvertData", JsonParser.toJson(splashAd()));
        Activity splash = AppHost.start(new Intent(app, AdvertisementActivity.class));
        View skip = splash.findViewById(R.bool.tv_skip);
        // Besides being present, the skip control must be fully visible with nothing drawn over
        // it, and it must accept clicks.
        assertTrue("the skip shows whole, under no bar, and takes taps", wholeOnScreen(skip) && skip.isClickable());

        AppHost.click(skip);

        assertEquals(WYMainActivity.class.getName(), AppHost.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void tappedAdvertisementIsReportedAndHandedToTheMainScreen() {
        SharedPreferencesHelper.getInstance(app).putString("AdvertData", JsonParser.toJson(splashAd()));
        Activity splash = AppHost.start(new Intent(app, AdvertisementActivity.class));

        AppHost.click(splash.findViewById(R.bool.img_ad));

        Intent main = AppHost.nextStarted(splash);
        // The tapped ad travels to the main screen as the Serializable extra "advertisementData".
        assertEquals("9101", ((Advertisement) main.getSerializableExtra("advertisementData")).getAdvertisementId());
        AppHost.waitUntil(() -> !server.requests("/v2/mp/ad/click").isEmpty());
        RecordedRequest click = server.requests("/v2/mp/ad/click").get(0);
        assertEquals("9101", click.param("advertisementUuid"));
        // The click report names the ad by its uuid field, which is set to "9101" in this ad, and
        // uses advertising id "79", which differs from the list request's "131".
        assertEquals("79", click.param("advertisingId"));
    }

    @Test
    public void wssportLinksOfOtherAppsOpenTheLauncher() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wssport://my"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The intent filter is checked by resolving a browsable VIEW intent with the wssport
        // scheme through the package manager.
        assertEquals(QQMovieTicketActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void mainScreenOpensTheTabThatCallersAskFor() {
        // The push destination is nested as the "next_intent" extra; value 2 selects the venue tab
        // when the screen is created.
        Intent push = new Intent().putExtra("push_dest", 2);
        ActivityController<? extends Activity> controller = AppHost.controller(new Intent(app, WYMainActivity.class)
                .putExtra("next_intent", push));
        WYMainActivity main = (WYMainActivity) controller.get();
        assertEquals(WYMainActivity.TAB_VENUE, main.getCurrentTab());

        // switchTab with 4 does not change tabs directly. Instead it starts WYMainActivity again,
        // and the tab changes only when that intent is delivered through newIntent.
        AnimaUtils.switchTab(main, 4);
        Intent toMy = AppHost.nextStarted(main);
        assertEquals(WYMainActivity.class.getName(), toMy.getComponent().getClassName());
        controller.newIntent(toMy);
        assertEquals(WYMainActivity.TAB_MY, main.getCurrentTab());

        // the video tabs of other versions are not in this one: the tab stays
        controller.newIntent(new Intent().putExtra("push_dest", 22));
        assertEquals(WYMainActivity.TAB_MY, main.getCurrentTab());
    }

    @Test
    public void returningAfterTwoHoursRestartsTheLauncher() {
        ActivityController<? extends Activity> controller = AppHost.controller(new Intent(app, WYMainActivity.class));
        Activity main = controller.get();

        QQMovieTicketApp.isForeground = false;
        // Worked example: two hours is 7,200,000 ms. Subtracting 7,200,000 and adding 60,000 puts
        // the last activity 119 minutes ago, which is under the limit, so no restart happens and
        // the flag goes back to true.
        QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime() - 2 * 60 * 60 * 1000 + 60000;
        controller.pause().resume();
        assertNull("under two hours nothing restarts", AppHost.nextStarted(main));
        assertTrue(QQMovieTicketApp.isForeground);

        QQMovieTicketApp.isForeground = false;
        // Here the offset is 7,200,001 ms, one millisecond past the limit, so resuming starts
        // QQMovieTicketActivity.
        QQMovieTicketApp.lastActiveTime = SystemClock.elapsedRealtime() - 2 * 60 * 60 * 1000 - 1;
        controller.pause().resume();
        Intent restart = AppHost.nextStarted(main);
        assertNotNull(restart);
        assertEquals(QQMovieTicketActivity.class.getName(), restart.getComponent().getClassName());
    }
}
