/*
 * Tests the venue tab, the link routing in EventUrlHandler, the common web screen and the hooker
 * step. Screens are started through AppHost. Links are sent either through the web view client or
 * straight to EventUrlHandler.handleUrl. Results are read from the next started intent, the web
 * view's current URL and BackendServer's recorded requests. setUp clears the static login info and
 * last encrypt, and tearDown signs out, so one test's login does not carry into the next.
 */
package com.elrevan.ticket.business.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.MemoryCacheManager;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.login.LoginByPhoneActivity;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.business.my.RedPacketActivity;
import com.elrevan.ticket.business.utils.AnimaUtils;
import com.elrevan.ticket.data.beans.MessageBean;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.jsModules.HybridUtils;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.show.ShowTestSupport;
import com.elrevan.ticket.show.activity.HookerWebActivity;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.activity.ShowOrderDetailActivity;
import com.elrevan.ticket.show.activity.ShowOrderListActivity;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.activity.VenueInfoMapActivity;
import com.elrevan.ticket.utils.SqLite_DB_Utile;
import com.pribero.sdk.platform.share.ShareManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

/**
 * The venues tab, EventUrlHandler's routes, the common web screen and the hooker step.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {
    /**
     * A page on the backend; its query already has "from", so the app's parameters are appended
     * with '&'.
     */
    private static final String PAGE = BackendServer.BASE_URL + "h5/page?from=test";

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        QQMovieTicketApp.isForeground = true;
        // Clears the login info and lastEncrypt, which are static and would otherwise carry over
        // from an earlier test.
        HybridUtils.setLoginInfo("");
        EventUrlHandler.lastEncrypt = "";
    }

    @After
    public void tearDown() {
        // Signs out after each test, since the login lives in state that outlasts one test.
        ShowTestSupport.signOut();
    }

    /** Logs the seed user in through the login screen; returns the app's token. */
    private String signIn() {
        return ShowTestSupport.signIn();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running delayed posts due in that time; idle(0)
        // runs only what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String query(WebView web, String key) {
        // null when the current URL lacks the key.
        return Uri.parse(web.getUrl()).getQueryParameter(key);
    }

    static String toastText() {
        // The app's toasts use a custom view, so the text is read from its tv_toast child; "" when
        // no toast has been shown.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static Intent next(Activity from) {
        return AppHost.nextStarted(from);
    }

    private static String target(Intent intent) {
        // Explicit intents are identified by class name, implicit ones (dial, view) by their
        // action.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private CommonWebViewActivity webScreen(String url) {
        // The URL is passed under "WebUrlKey", the extra the common web screen loads on start.
        return (CommonWebViewActivity) AppHost.start(new Intent(app, CommonWebViewActivity.class).putExtra("WebUrlKey", url));
    }

    private static WebView webOf(Activity a) {
        return a.findViewById(R.id.web_view);
    }

    /**
     * Opening the venue tab loads the gym page with the app's parameters and an empty encrypt. It
     * then checks a tab value, a city change, a message badge, the red-packet ad, the tab reselect
     * rule and link routing inside the page.
     */
    @Test
    public void venueTabLoadsItsPageAndFollowsValueCityMessagesAndRedPacket() {
        ActivityController<? extends Activity> controller = AppHost.controller(new Intent(app, WYMainActivity.class));
        WYMainActivity main = (WYMainActivity) controller.get();
        AppHost.click(main.findViewById(R.id.tab_venue));
        WebView web = main.findViewById(R.id.webView);
        idle(100);
        assertTrue(web.getUrl(), web.getUrl().startsWith(BackendServer.BASE_URL + "h5/gym/index.html?wsappVer="));
        assertEquals("wesaiandroid", query(web, "wsappType"));
        assertEquals("", query(web, "encrypt"));
        assertEquals("true", query(web, "wsAppOpenInMain"));
        assertEquals("全国", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());

        // a value from switchTabWithValue reaches setQueryId
        AnimaUtils.switchTabWithValue(main, 2, "88");
        // switchTabWithValue only starts an intent; delivering it through newIntent is what passes
        // "88" to the page as id.
        controller.newIntent(next(main));
        idle(100);
        assertEquals("88", query(web, "id"));

        // city change, unread message, red-packet ad
        AppPreference.getInstance().setCityData(new CityData("10", "上海", "shanghai", "310000"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("CITY_CHANGE_ACTION"));
        idle(100);
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("10", query(web, "wsCityId"));
        assertEquals(View.GONE, main.findViewById(R.id.iv_msgnotice_badge).getVisibility());
        MessageBean message = new MessageBean();
        message.setId("m1");
        message.setStatus(0);
        // An unread message (status 0) in the database plus the broadcast is what turns the badge
        // on.
        SqLite_DB_Utile.getInstance(app).insertMessage(message);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("MESSAGE_ACTION"));
        idle(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msgnotice_badge).getVisibility());
        Advertisement ad = new Advertisement();
        ad.url = BackendServer.BASE_URL + "h5/redpacket";
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("REDPACKETS_ACTION")
                .putExtra("isVisibility", true).putExtra("Advertisement", ad));
        idle(0);
        AppHost.click(main.findViewById(R.id.iv_red_packet));
        Intent event = next(main);
        assertEquals(EventActivity.class.getName(), target(event));
        assertEquals(ad.url, event.getStringExtra("WebUrlKey"));

        // selecting the tab again: the same encrypt runs the page's refresh, a new one reloads
        String shown = web.getUrl();
        AppHost.click(main.findViewById(R.id.tab_venue));
        assertEquals("javascript:refreshPage()", web.getUrl());
        web.loadUrl(shown); // a real web view keeps reporting the page, not the script
        HybridUtils.setLoginInfo("E1");
        AppHost.click(main.findViewById(R.id.tab_venue));
        idle(100);
        assertEquals("E1", query(web, "encrypt"));

        // links: app routes, pages marked to open in place, others in the common web screen
        web.getWebViewClient().shouldOverrideUrlLoading(web, BackendServer.BASE_URL + "h5/venue?wsAppOpenInMain=true");
        assertEquals(BackendServer.BASE_URL + "h5/venue?wsAppOpenInMain=true", web.getUrl());
        web.getWebViewClient().shouldOverrideUrlLoading(web, BackendServer.BASE_URL + "h5/venue/1");
        Intent page = next(main);
        assertEquals(CommonWebViewActivity.class.getName(), target(page));
        assertFalse(page.getBooleanExtra("IsIndexCome", true));
        web.getWebViewClient().shouldOverrideUrlLoading(web, "wssport://search");
        assertEquals(ShowSearchActivity.class.getName(), target(next(main)));
    }

    @Test
    public void tabRoutesReachOnlyTheTabsThatExist() {
        ActivityController<? extends Activity> controller = AppHost.controller(new Intent(app, WYMainActivity.class));
        WYMainActivity main = (WYMainActivity) controller.get();
        String[][] routes = {{"wssport://sitelist", "2", "1"}, {"wssport://my", "4", "3"},
                {"wssport://home?type_id=7", "1", "0"}, {BackendServer.BASE_URL + "h5/a?isSitelist=true", "2", "1"},
                {"wssport://videotag?fktag=3", "24", "1"}};
        for (String[] route : routes) {
            assertTrue(route[0], EventUrlHandler.handleUrl(main, route[0]));
            Intent intent = next(main);
            assertEquals(route[0], Integer.parseInt(route[1]), intent.getIntExtra("push_dest", 0));
            // The route only starts an intent; the tab changes when that intent reaches the main
            // screen.
            controller.newIntent(intent);
            assertEquals(route[0], Integer.parseInt(route[2]), main.getCurrentTab());
        }
        // the main screen's own link and a tapped splash advertisement go through the router
        WYMainActivity linked = (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class)
                .setData(Uri.parse("wssport://my")));
        assertEquals(4, next(linked).getIntExtra("push_dest", 0));
        Advertisement ad = new Advertisement();
        ad.url = BackendServer.BASE_URL + "h5/promo";
        WYMainActivity advertised = (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class)
                .putExtra("advertisementData", ad));
        assertEquals(EventActivity.class.getName(), target(next(advertised)));
        // "back" closes a page but never the main screen
        EventUrlHandler.handleUrl(main, "wssport://back");
        assertFalse(main.isFinishing());
        CommonWebViewActivity web = webScreen(PAGE);
        EventUrlHandler.handleUrl(web, "wssport://back");
        assertTrue(web.isFinishing());
    }

    @Test
    public void loginFirstRoutesAskForLoginThenOpenTheirScreens() {
        CommonWebViewActivity web = webScreen(PAGE);
        String[][] routes = {{"wssport://orderlist", ShowOrderListActivity.class.getName()},
                {"wssport://orderdetail?orderNo=800001", ShowOrderDetailActivity.class.getName()},
                {"wssport://messagelist", MessageListActivity.class.getName()},
                {"wssport://redlist", RedPacketActivity.class.getName()}};
        for (String[] route : routes) {
            EventUrlHandler.handleUrl(web, route[0]);
            Intent login = next(web);
            assertEquals(LoginByPhoneActivity.class.getName(), target(login));
            Map map = (Map) login.getSerializableExtra(LoginByPhoneActivity.EXTRA_MAP);
            assertEquals(route[1], map.get("ACTIVITY_DATA_CLASSPATH"));
        }
        EventUrlHandler.handleUrl(web, "wssport://orderdetail?orderNo=800001");
        assertEquals("800001", ((Map) next(web).getSerializableExtra(LoginByPhoneActivity.EXTRA_MAP)).get("orderno"));

        signIn();
        for (String[] route : routes) {
            EventUrlHandler.handleUrl(web, route[0]);
            Intent screen = next(web);
            assertEquals(route[1], target(screen));
        }
        EventUrlHandler.handleUrl(web, "wssport://orderdetail?orderNo=800001");
        assertEquals("800001", next(web).getStringExtra("orderno"));
    }

    @Test
    public void webLoginFromTheMainScreenOpensAPageThatLogsInOrClosesWhenCancelled() {
        WYMainActivity main = (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class));
        AppHost.click(main.findViewById(R.id.tab_venue));
        String link = "wssport://login?appId=app9&url=" + Uri.encode(PAGE);
        EventUrlHandler.handleUrl(main, link, (WebView) main.findViewById(R.id.webView));
        Intent pageIntent = next(main);
        assertTrue(pageIntent.getStringExtra("WebUrlKey").endsWith("&isFromHome=true"));

        // logged out: login first (20101); cancelling it closes the page
        CommonWebViewActivity page = (CommonWebViewActivity) AppHost.start(pageIntent);
        Intent loginIntent = next(page);
        assertEquals(LoginByPhoneActivity.class.getName(), target(loginIntent));
        Activity login = AppHost.start(loginIntent);
        login.finish();
        // The login screen is finished without setting a result, so the page receives the
        // cancelled result code and closes.
        shadowOf(page).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(page.isFinishing());

        // logged in: task 3030 gives the encrypt the page is loaded with
        signIn();
        CommonWebViewActivity again = (CommonWebViewActivity) AppHost.start(pageIntent);
        WebView web = webOf(again);
        // The encrypt request answers asynchronously, so the wait ends only once the page URL is
        // loaded.
        AppHost.waitUntil(() -> web.getUrl() != null && web.getUrl().startsWith(PAGE));
        assertEquals("app9", server.requests("/v2/elrevan/user/encrypt").get(0).param("appId"));
        assertFalse(query(web, "encrypt").isEmpty());
        assertFalse(EventUrlHandler.lastEncrypt.isEmpty());
        assertEquals(EventUrlHandler.lastEncrypt, HybridUtils.getEncrypt());
    }

    @Test
    public void linksLeavingTheAppGoToOtherApps() {
        CommonWebViewActivity web = webScreen(PAGE);
        EventUrlHandler.handleUrl(web, "tel:4000000000");
        Intent dial = next(web);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        EventUrlHandler.handleUrl(web, "wssport://openbrowser?url=http://example.org/a");
        assertEquals("http://example.org/a", next(web).getDataString());
        EventUrlHandler.handleUrl(web, "http://example.org/b?elrevanOpenOtherBrowser=yes");
        assertEquals(Intent.ACTION_VIEW, next(web).getAction());
        EventUrlHandler.handleUrl(web, "wssport://downloadapp?pkgname=com.not.installed&appurl=http://example.org/d?a=1&b=2");
        assertEquals("http://example.org/d?a=1&b=2", next(web).getDataString());
        assertTrue(EventUrlHandler.handleUrl(web, "tmast://appdetails?pname=x"));
        assertEquals(app.getString(R.string.txt_qq_entry_tip), toastText());
        assertTrue(EventUrlHandler.handleUrl(web, "wssport://app?package=com.not.installed"));
        assertNull(next(web));
    }

    @Test
    public void screenRoutesOpenTheirScreensAndShareShowsTheSheet() {
        CommonWebViewActivity web = webScreen(PAGE);
        Object[][] routes = {{"wssport://openwebview?url=" + PAGE, CommonWebViewActivity.class},
                {"wssport://search", ShowSearchActivity.class},
                {"wssport://showdetail?onlineid=1001", ShowDetailActivity.class},
                {"wssport://map?name=%E5%B7%A5%E4%BD%93&latlng=39.93,116.44", VenueInfoMapActivity.class},
                {"wssport://city", CityListActivity.class}};
        for (Object[] route : routes) {
            assertTrue((String) route[0], EventUrlHandler.handleUrl(web, (String) route[0]));
            assertEquals(((Class) route[1]).getName(), target(next(web)));
        }
        // share: the sheet of the default platforms; a platform shares through the (unavailable) SDK
        assertTrue(EventUrlHandler.handleUrl(web, "wssport://share?title=T&url=" + Uri.encode(PAGE)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The platforms sit in the first child of the bottom sheet's design container.
        ViewGroup bar = (ViewGroup) ((ViewGroup) sheet.findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals(5, bar.getChildCount());
        AppHost.click(bar.getChildAt(0));
        assertEquals(ShareManager.NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        EventUrlHandler.handleUrl(web, "wssport://shareplatform?title=T&platform=" + Uri.encode("[{\"platForm\":\"8\",\"url\":\"u\"}]"));
        bar = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals("QQ", ((TextView) bar.getChildAt(0)).getText().toString());
        // a host that cannot share leaves the link
        assertFalse(EventUrlHandler.handleUrl(AppHost.start(new Intent(app, WYMainActivity.class)), "wssport://share?title=T"));
    }

    @Test
    public void payRoutesPayAndLoadTheResultPage() {
        String token = signIn();
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowTestSupport.call("POST", "v2/elrevan/user/order?orderForm%5BdeliveryMethod%5D=1", token);
        String orderNo = server.state().orderNos(token).get(0);
        CommonWebViewActivity web = webScreen(PAGE);
        WebView view = webOf(web);
        String done = BackendServer.BASE_URL + "h5/pay/done";
        String fail = BackendServer.BASE_URL + "h5/pay/fail";

        // appPay, Alipay: the stand-in answers unpaid
        EventUrlHandler.handleUrl(web, "wssport://appPay?businessOrderNo=" + orderNo + "&payMode=1&url=" + done
                + "&failureUrl=" + fail, view);
        AppHost.waitUntil(() -> fail.equals(view.getUrl()));
        assertEquals(1, server.requests("/v2/elrevan/payment/app/" + orderNo).size());
        // pay without encrypt goes to the failure page at once; with it the pay SDK pays
        EventUrlHandler.handleUrl(web, "wssport://pay?appId=app9&businessOrderNo=" + orderNo + "&url=" + done
                + "&failureUrl=" + Uri.encode(fail + "?a=1"), view);
        assertEquals(fail + "?a=1&encrypt=", view.getUrl());
        EventUrlHandler.handleUrl(web, "wssport://pay?appId=app9&businessOrderNo=" + orderNo + "&moneyBaseFen=100"
                + "&encrypt=wsHybrid&payType=5&url=" + done + "&failureUrl=" + Uri.encode(fail + "?a=2"), view);
        // The SDK answers asynchronously; the wait looks for this call's "a=2" failure URL with a
        // status added.
        AppHost.waitUntil(() -> view.getUrl().contains("a=2") && view.getUrl().contains("payResult="));
        assertFalse(view.getUrl().contains("payResult=1"));
    }

    @Test
    public void commonWebScreenRoutesItsLinksAndResults() {
        CommonWebViewActivity web = webScreen(PAGE);
        WebView view = webOf(web);
        assertEquals(PAGE, view.getUrl());
        view.getWebViewClient().shouldOverrideUrlLoading(view, BackendServer.BASE_URL + "h5/next");
        assertEquals(BackendServer.BASE_URL + "h5/next", view.getUrl());
        view.getWebViewClient().shouldOverrideUrlLoading(view, "wssport://my");
        assertEquals(4, next(web).getIntExtra("push_dest", 0));
        // a page that needs login (appLogin, 20103) loads with the user's parameters after it
        EventUrlHandler.handleUrl(web, "wssport://appLogin?url=" + BackendServer.BASE_URL + "h5/mine", view);
        Intent loginIntent = next(web);
        Activity login = AppHost.start(loginIntent);
        // Signing in happens before the result is delivered, so the token and user id exist when
        // the screen builds the URL.
        signIn();
        login.finish();
        shadowOf(web).receiveResult(loginIntent, Activity.RESULT_OK, new Intent().putExtra(LoginByPhoneActivity.EXTRA_MAP,
                (HashMap) loginIntent.getSerializableExtra(LoginByPhoneActivity.EXTRA_MAP)));
        // Only the part before '?' is compared, since the added parameters follow it.
        assertEquals(BackendServer.BASE_URL + "h5/mine", view.getUrl().substring(0, view.getUrl().indexOf('?')));
        assertEquals("10001", query(view, "wsUUID"));
        assertEquals(MemoryCacheManager.getInstance().getToken(), query(view, "wsToken"));
    }

    @Test
    public void hookerInAResponseOpensItsPageAndHandsTheActionBack() {
        Activity host = AppHost.start(new Intent(app, CommonWebViewActivity.class).putExtra("WebUrlKey", PAGE));
        Map<String, Object> data = new HashMap<>();
        data.put("hookerParam", "wssport://hooker?open/" + BackendServer.BASE_URL + "h5/hooker?x=1");
        Map<String, Object> response = new HashMap<>();
        response.put("code", "200");
        response.put("data", data);
        MyBaseCallback<Object> callback = new MyBaseCallback<Object>() {
        };
        // logged out: login first (1202); the page opens after it
        assertNull(callback.dealHooker(host, response, Object.class));
        assertEquals(1202, shadowOf(host).getNextStartedActivityForResult().requestCode);
        signIn();
        // The fourth argument is passed through and comes back as "extra" in the callback below.
        assertNull(callback.dealHooker(host, response, Object.class, "extra"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1201, started.requestCode);
        assertTrue(started.intent.getStringExtra("ACTIVITY_DATA_URL").startsWith(BackendServer.BASE_URL + "h5/hooker?x=1&unionId="));

        Activity hooker = AppHost.start(started.intent);
        WebView view = (WebView) ((ViewGroup) hooker.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view.getUrl().startsWith(BackendServer.BASE_URL + "h5/hooker"));
        // The path after "hooker?" becomes the result: "order/1001" comes back as action and first
        // parameter joined by '/'.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "wssport://hooker?order/1001");
        assertTrue(hooker.isFinishing());
        final String[] got = new String[2];
        assertTrue(HookerWebActivity.handleActivityResult(host, 1201, shadowOf(hooker).getResultCode(),
                shadowOf(hooker).getResultIntent(), (action, params, extra) -> {
                    got[0] = action + "/" + params[0];
                    got[1] = (String) extra;
                }));
        assertEquals("order/1001", got[0]);
        assertEquals("extra", got[1]);
    }

    @Test
    public void urlRulesFillPlaceholdersTemplatesAndQueries() {
        String token = signIn();
        String filled = EventUrlHandler.fillPlaceholders("x?t=<wsToken>&v=<wsappVer>&a=<wsappType>&p=<wsPhone>&u=<wsUUID>");
        assertEquals("x?t=" + MemoryCacheManager.getInstance().getToken() + "&v=1.8.3&a=android&p="
                + ShowTestSupport.MOBILE + "&u=10001", filled);
        assertEquals("k=9&a=1&c=" + MemoryCacheManager.getInstance().getChannel() + "&t=" + token,
                EventUrlHandler.fillTemplateVars("k=%appkey%&a=%app%&c=%channel%&t=%token%"));
        Map query = EventUrlHandler.parseQuery("wssport://x?name=%25E5%25B7%25A5&a=1&flag&b=x=y");
        assertEquals("工", query.get("name"));
        assertEquals("1", query.get("a"));
        assertFalse("no value, or more than one '=': left out", query.containsKey("flag") || query.containsKey("b"));
        assertTrue(EventUrlHandler.parseQuery("wssport://x").isEmpty());
    }
}
