/*
 * Robolectric tests that drive the main screen's "my" tab and the screens it opens. They check
 * which intent each tap starts, which requests the backend test server records, and what simulated
 * push feedback leaves in the local message database. setUp takes the backend and application,
 * marks the app as foreground and sets a device token. tearDown clears the token and signs out, so
 * a login made in one test does not carry into the next. Screens come from myTab or AppHost.start,
 * and started intents are read back with next or AppHost.nextStarted, then compared by target.
 */
package com.elrevan.ticket.business.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.login.LoginScreensTest;
import com.elrevan.ticket.data.beans.MessageBean;
import com.elrevan.ticket.show.ShowTestSupport;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.activity.ShowHongBaoDetailActivity;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.model.ShowBonusInfo;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.pribero.sdk.login.LoginManager;
import com.tencent.android.tpush.XGPushConfig;
import com.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;
import server.RecordedRequest;

/**
 * The "my" tab, its entries, push arrival, the message inbox and the red packets.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * Phone number used for every login here; it comes back as the account parameter of the
     * arrival report and as the mobile extra passed to ResetTelActivity.
     */
    private static final String MOBILE = "13800138000";

    private BackendServer server;
    private Context app;
    /**
     * Set only by myTab; the first test pauses and resumes through it so the tab shows the
     * logged-in user.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * The activity behind controller, also set only in myTab, so tap and next need myTab to have
     * run first.
     */
    private WYMainActivity main;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        QQMovieTicketApp.isForeground = true;
        // The arrival report must carry this value as dev_token;
        // reportsNeedTheMessageIdAndTheDeviceToken clears it mid-test to check that reports are
        // then withheld.
        XGPushConfig.setToken("device-token-1");
    }

    @After
    public void tearDown() {
        XGPushConfig.setToken(null);
        ShowTestSupport.signOut();
    }

    private static void idle() {
        // Runs main-looper work due within 100 ms of simulated time, so receivers and click
        // handlers finish before the assertions read their effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String target(Intent intent) {
        // Explicit intents yield their component's class name and implicit ones their action, so
        // both kinds compare as one string against an expected class name.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The main screen on the "my" tab. */
    private View myTab() {
        controller = AppHost.controller(new Intent(app, WYMainActivity.class));
        main = (WYMainActivity) controller.get();
        // The tab is selected by clicking it, as a user would, before any of the tab's views are
        // looked up.
        AppHost.click(main.findViewById(R.id.tab_my));
        // The nickname view belongs to the tab, so its root view is the window that holds the
        // whole tab.
        return main.findViewById(R.id.nickname).getRootView();
    }

    private void tap(int id) {
        AppHost.click(main.findViewById(id));
    }

    private Intent next() {
        return AppHost.nextStarted(main);
    }

    /** The push service tells the manifest's receiver that it showed a notification. */
    private void shown(long msgId, String title, String content, String customContent) {
        // Feedback of type "showed" carries the message id, title, content and the JSON custom
        // content the receiver parses; idle lets the receiver run before the caller checks the
        // database.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("type", "showed")
                .putExtra("msgId", msgId).putExtra("title", title).putExtra("content", content)
                .putExtra("custom_content", customContent));
        idle();
    }

    /** The push service tells the manifest's receiver that the user opened a notification. */
    private void opened(long msgId, String customContent) {
        // Feedback of type "clicked" sends action_type as a long, 0L, together with the custom
        // content holding the message id.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("type", "clicked")
                .putExtra("msgId", msgId).putExtra("action_type", 0L).putExtra("custom_content", customContent));
        idle();
    }

    @Test
    public void myPageAsksForLoginAndContinuesToTheTappedEntryAfterIt() {
        myTab();
        assertEquals(app.getString(R.string.login_with_appname), ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_arrow).getVisibility());
        int[] entries = {R.id.home_order_layout, R.id.red_packet_button_layout, R.id.home_hi_card_layout};
        Class[] targets = {ShowOrderListActivity.class, RedPacketActivity.class, HiCardActivity.class};
        // Each round logs out first so the tap goes to the phone login; after logIn the screen
        // goes on to the entry that was tapped. For example, index 1 taps red_packet_button_layout
        // and expects RedPacketActivity.
        for (int i = 0; i < entries.length; i++) {
            LoginManager.getInstance().logout();
            tap(entries[i]);
            assertEquals(LoginByPhoneActivity.class.getName(), target(next()));
            LoginScreensTest.logIn(MOBILE, "abc123");
            Intent continued = next();
            assertEquals(targets[i].getName(), target(continued));
        }
        // Pausing and resuming makes the tab refresh its header, after which the arrow shows and
        // the nickname is the logged-in user's.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_arrow).getVisibility());
        assertEquals(LoginManager.getInstance().getUserInfo().getNickName(),
                ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void videoButtonsLoadOnceAndOpenTheirPageWithTheUserId() {
        LoginScreensTest.logIn(MOBILE, "abc123");
        idle();
        // Requests made during login are cleared, so the count below covers only what building the
        // tab requested.
        server.clearRequests();
        myTab();
        ViewGroup row = main.findViewById(R.id.video_button_layout_one);
        // The first row fills asynchronously; waitUntil holds the test until all four buttons
        // exist.
        AppHost.waitUntil(() -> row.getChildCount() == 4);
        idle();
        // Exactly one menu request is made, and it carries the user id as uid.
        assertEquals(1, server.requests("/v2/video/menu").size());
        assertEquals(LoginManager.getInstance().getUserInfo().getUserId(), server.requests("/v2/video/menu").get(0).param("uid"));
        // The menu is kept in shared preferences under video_button_config, and the stored text
        // holds the first button's title.
        assertTrue(SharedPreferencesHelper.getInstance(app).getString("video_button_config", "").contains("直播"));
        assertEquals(View.GONE, main.findViewById(R.id.video_button_layout_two).getVisibility());
        assertEquals("直播", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
        AppHost.click(row.getChildAt(0));
        Intent page = next();
        assertEquals(CommonWebViewActivity.class.getName(), target(page));
        // The page URL is the base URL, the page path and "?&uid=" followed by the user id.
        assertEquals(BackendServer.BASE_URL + "h5/video/live?&uid=" + LoginManager.getInstance().getUserInfo().getUserId(),
                page.getStringExtra("WebUrlKey"));
    }

    @Test
    public void entriesOpenTheirScreensAndTheAdsLeaveThePageWhole() {
        LoginScreensTest.logIn(MOBILE, "abc123");
        myTab();
        idle();
        // the ad stand-ins serve no ad: both slots stay hidden, the page works on
        assertEquals(View.GONE, main.findViewById(R.id.banner_ad_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.native_ad_container).getVisibility());

        tap(R.id.call_service_button_layout);
        Intent dial = next();
        // The service entry dials a fixed number, so it is checked by action and data rather than
        // by target.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        tap(R.id.message_view);
        assertEquals(MessageListActivity.class.getName(), target(next()));

        tap(R.id.setting_button_layout);
        // The settings screen is started from its intent so that its own traffic entry can be
        // clicked.
        Activity settings = AppHost.start(next());
        AppHost.click(settings.findViewById(R.id.my_setting_traffic));
        assertEquals(MyTrafficActivity.class.getName(), target(AppHost.nextStarted(settings)));

        tap(R.id.nickname);
        Activity account = AppHost.start(next());
        AppHost.click(account.findViewById(R.id.account_setting_signature));
        Intent change = AppHost.nextStarted(account);
        assertEquals(MyAccountChangeActivity.class.getName(), target(change));
        // The signature entry opens the shared change screen in mode 2 with its title passed as an
        // extra.
        assertEquals(2, change.getIntExtra("show_type", -1));
        assertEquals("个性签名", change.getStringExtra("title"));
        AppHost.click(account.findViewById(R.id.account_setting_mobile));
        Intent resetTel = AppHost.nextStarted(account);
        assertEquals(ResetTelActivity.class.getName(), target(resetTel));
        // The mobile entry passes the logged-in number on to the reset screen.
        assertEquals(MOBILE, resetTel.getStringExtra("mobile"));
        AppHost.click(account.findViewById(R.id.account_setting_bind));
        assertEquals(BindStatusActivity.class.getName(), target(AppHost.nextStarted(account)));
    }

    @Test
    public void shownPushIsStoredAnnouncedAndReportedAndItsClickMarksItRead() {
        LoginScreensTest.logIn(MOBILE, "abc123");
        // Counts local MESSAGE_ACTION broadcasts, which the app sends to announce a stored
        // message.
        AtomicInteger announced = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        }, new IntentFilter("MESSAGE_ACTION"));

        shown(501, "开票提醒", "演出开票了",
                "{\"mid\":\"M501\",\"jump_schema\":\"wssport://showdetail?onlineid=1001\"}");
        // Messages are stored under their msgId as a string; a new one has status 0, keeps
        // jump_schema in remarks and records the logged-in user's id.
        MessageBean stored = SqLite_DB_Utile.getInstance(app).queryMessage("501");
        assertEquals("开票提醒", stored.title);
        assertEquals(0, stored.status);
        assertEquals("wssport://showdetail?onlineid=1001", stored.remarks);
        assertEquals(LoginManager.getInstance().getUserInfo().getUserId(), stored.userId);
        // The announcement and the arrival report happen asynchronously, so the test waits for
        // both.
        AppHost.waitUntil(() -> announced.get() == 1 && server.requests("/v2/message/arrival").size() == 1);
        RecordedRequest arrival = server.requests("/v2/message/arrival").get(0);
        assertEquals("M501", arrival.param("mid"));
        assertEquals("device-token-1", arrival.param("dev_token"));
        assertEquals(MOBILE, arrival.param("account"));

        // Opening the notification sets the stored status to 1 and sends a click report with
        // dev_os "android".
        opened(501, "{\"mid\":\"M501\"}");
        assertEquals(1, SqLite_DB_Utile.getInstance(app).queryMessage("501").status);
        AppHost.waitUntil(() -> server.requests("/v2/message/click").size() == 1);
        assertEquals("android", server.requests("/v2/message/click").get(0).param("dev_os"));
    }

    @Test
    public void reportsNeedTheMessageIdAndTheDeviceToken() {
        // This message has no mid and 503 is sent after the token is cleared, so neither one is
        // reported.
        shown(502, "t", "c", "{\"jump_schema\":\"\"}");
        XGPushConfig.setToken(null);
        shown(503, "t", "c", "{\"mid\":\"M503\"}");
        opened(503, "{\"mid\":\"M503\"}");
        idle();
        // Storing does not depend on reporting: both rows exist even though no arrival or click
        // request was made.
        assertEquals("both are stored", 2, SqLite_DB_Utile.getInstance(app).queryMessages().size());
        assertTrue(server.requests("/v2/message/arrival").isEmpty());
        assertTrue(server.requests("/v2/message/click").isEmpty());
    }

    @Test
    public void inboxListsNewestFirstOpensTheLinkAndTheUnreadDotsFollow() {
        // No login here, so the messages are stored without a signed-in user and still show in the
        // inbox.
        shown(601, "旧消息", "a", "{\"jump_schema\":\"wssport://my\"}");
        shown(602, "新消息", "b",
                "{\"jump_schema\":\"http://127.0.0.1:18080/h5/news/602\"}");
        myTab();
        idle();
        // Any unread stored message makes the tab show its unread dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_dot).getVisibility());

        MessageListActivity inbox = (MessageListActivity) AppHost.start(new Intent(app, MessageListActivity.class));
        ListView list = inbox.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getCount());
        // 602 was shown after 601, and the newest-first order puts it at position 0.
        assertEquals("新消息", ((MessageBean) list.getAdapter().getItem(0)).title);
        list.performItemClick(null, 0, 0);
        assertEquals(CommonWebViewActivity.class.getName(), target(AppHost.nextStarted(inbox)));
        idle();
        // Opening one message marks only that one read; the other keeps the dot visible on the
        // still-running main screen.
        assertTrue("one is still unread", SqLite_DB_Utile.getInstance(app).hasUnreadMessage());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_dot).getVisibility());
        list.performItemClick(null, 1, 0);
        assertEquals(4, AppHost.nextStarted(inbox).getIntExtra("push_dest", 0));
        idle();
        assertFalse(SqLite_DB_Utile.getInstance(app).hasUnreadMessage());
        // Once both are read the database reports none unread and the tab hides the dot.
        assertEquals(View.GONE, main.findViewById(R.id.unread_dot).getVisibility());
    }

    @Test
    public void redPacketsListTheUsersBonusesAndTheDetailLinksOnlyUsableOnes() {
        LoginScreensTest.logIn(MOBILE, "abc123");
        RedPacketActivity packets = (RedPacketActivity) AppHost.start(new Intent(app, RedPacketActivity.class));
        ListView list = packets.findViewById(R.id.red_packet_list);
        // Bonuses load asynchronously; the test waits for both entries before clicking.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 2);
        // The list starts paging at "1".
        assertEquals("1", server.requests("/v2/bonus/getUserBonusByPage").get(0).param("pageNo"));
        list.performItemClick(null, 0, 0);
        Intent detailIntent = AppHost.nextStarted(packets);
        assertEquals(ShowHongBaoDetailActivity.class.getName(), target(detailIntent));
        // The chosen bonus goes to the detail screen whole, as the serializable BONUS extra.
        assertEquals("演出通用红包", ((ShowBonusInfo) detailIntent.getSerializableExtra("BONUS")).name);

        Activity detail = AppHost.start(detailIntent);
        assertEquals("20元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(app.getString(R.string.no_limit), ((TextView) detail.findViewById(R.id.tv_bonus_limit)).getText().toString());
        View link = detail.findViewById(R.id.btn_link_to);
        // For the first bonus the link is visible, and clicking it opens the show detail screen.
        assertEquals(View.VISIBLE, link.getVisibility());
        AppHost.click(link);
        assertEquals(ShowDetailActivity.class.getName(), target(AppHost.nextStarted(detail)));

        list.performItemClick(null, 1, 0);
        Activity used = AppHost.start(AppHost.nextStarted(packets));
        // The second bonus's detail hides the link and shows the limit text and tip instead of the
        // no-limit text.
        assertEquals(View.GONE, used.findViewById(R.id.btn_link_to).getVisibility());
        assertEquals(app.getString(R.string.show_limit), ((TextView) used.findViewById(R.id.tv_bonus_limit)).getText().toString());
        assertEquals(app.getString(R.string.show_list_limit_tip), ((TextView) used.findViewById(R.id.tv_bonus_limit_tip)).getText().toString());
    }
}
