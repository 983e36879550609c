/*
 * Robolectric tests for the home tab of the main screen, which drive it as a user would and check
 * both its state and the requests it sends. A test may first store a city in AppPreference, then
 * starts WYMainActivity through AppHost, finds the ShowHomeFragment among its fragments and waits
 * with AppHost.waitUntil on the tab's fields, because the loads complete asynchronously. Requests
 * recorded by the backend are read back by path and parameter, and clearRequests empties that
 * record so later indexes count from a chosen action. Screens the app starts are read with
 * AppHost.nextStarted and, where a test goes on into them, started by hand. Private fields of the
 * pull-to-refresh library are reached by reflection to fire refreshes and to find the footer.
 */
package com.elrevan.ticket.show.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.AppPreference;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.activity.CommonWebViewActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.data.Advertisement;
import com.elrevan.ticket.business.event.EventActivity;
import com.elrevan.ticket.business.my.MessageListActivity;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.show.activity.ShowDetailActivity;
import com.elrevan.ticket.show.activity.ShowMatchPointActivity;
import com.elrevan.ticket.show.activity.ShowSearchActivity;
import com.elrevan.ticket.show.model.ShowListItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pribero.sdk.platform.share.ShareManager;
import com.utils.SharedPreferencesHelper;
import com.widget.imageplay.NetworkImageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Paths under which the backend records the show-list and hot-pick calls; the tests filter
     * server.requests by them.
     */
    private static final String LIST = "/v2/show/item/intra/list";
    private static final String HOT = "/v2/item/show/getRecommendList";

    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        // Both fields are set again before each test, so a test sees only the requests made on the
        // backend that AppHost gives it for that run.
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** The main screen, started with the city chosen (null: none chosen yet); its first tab is home. */
    private WYMainActivity main(String cityId, String cityName) {
        // The city is stored before the activity starts because the tab's first list request
        // already carries it, as the nationwide test checks on request 0.
        if (cityId != null) {
            AppPreference.getInstance().setCityData(new CityData(cityId, cityName, "", ""));
        }
        return (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class));
    }

    /**
     * Looks the tab up by type among the attached fragments instead of by tab index, and fails the
     * test with an AssertionError if none is a ShowHomeFragment.
     */
    private static ShowHomeFragment home(WYMainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ShowHomeFragment) {
                return (ShowHomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * The inner ListView of the pull-to-refresh wrapper; its positions count header views before
     * the show rows, so callers add getHeaderViewsCount to a show index.
     */
    private static ListView rows(ShowHomeFragment home) {
        return home.listView.getRefreshableView();
    }

    /**
     * Index i counts entries of showItems, not rows of the ListView, which also holds header
     * views.
     */
    private static ShowListItem item(ShowHomeFragment home, int i) {
        return (ShowListItem) home.showItems.get(i);
    }

    /** Pulls the list the way the user does, through the tab's own refresh listener. */
    private static void pull(ShowHomeFragment home, boolean up) throws Exception {
        // The listener is a private field of the library class, so it is read by reflection;
        // calling it runs the tab's own load logic without faking a drag. If the library renames
        // the field, getDeclaredField throws NoSuchFieldException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(home.listView);
        if (up) {
            listener.onPullUpToRefresh(home.listView);
        } else {
            listener.onPullDownToRefresh(home.listView);
        }
    }

    /**
     * Joins the texts of the children with commas, for example three tabs A, B and C give "A,B,C";
     * every child must be a TextView or the cast throws ClassCastException.
     */
    private static String tabNames(ViewGroup strip) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.append(i > 0 ? "," : "").append(((TextView) strip.getChildAt(i)).getText());
        }
        return names.toString();
    }

    @Test
    public void nationwideListPagesUntilTheTotalReloadsOnPullDownAndHasNoHotPicks() throws Exception {
        ShowHomeFragment home = home(main("-1", "全国"));
        // Waits for both the first page and the category list, which arrive through separate
        // requests.
        AppHost.waitUntil(() -> home.showItems.size() == 20 && home.itemTypes.size() == 7);
        RecordedRequest first = server.requests(LIST).get(0);
        // The city id "-1" goes out as an empty cityId, with pagesize 20 and curpage 1; pulling up
        // raises curpage by one.
        assertEquals("", first.param("itemQuery[cityId]"));
        assertEquals("20", first.param("itemQuery[pagesize]"));
        assertEquals("1", first.param("itemQuery[curpage]"));
        assertEquals("全国", ((TextView) home.getView().findViewById(R.id.done_search_city)).getText().toString());

        pull(home, true);
        // Page 2 adds only 5 shows, 20 + 5 = 25, fewer than the page size of 20, which is what
        // lets the tab stop asking.
        AppHost.waitUntil(() -> home.showItems.size() == 25);
        assertEquals("2", server.requests(LIST).get(1).param("itemQuery[curpage]"));
        // every show is listed: a further pull asks for nothing
        pull(home, true);
        // There is no state change to wait for, so the looper is idled briefly before checking
        // that no third list request went out and that the footer shows the all-loaded text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, server.requests(LIST).size());
        assertTrue(hasText(footerLayout(home), "已显示全部赛事"));

        // Pulling down starts again at page 1 and replaces the list, so the count drops from 25
        // back to 20.
        pull(home, false);
        // the pull also refreshes the match-point icon's data
        AppHost.waitUntil(() -> server.requests(LIST).size() == 3 && home.showItems.size() == 20
                && server.requests("/v2/matchpoint/daliyMatchPointImg").size() == 2);
        assertEquals("1", server.requests(LIST).get(2).param("itemQuery[curpage]"));
        // "全国" asks for no hot picks
        assertTrue(server.requests(HOT).isEmpty());
    }

    @Test
    public void chosenCityReloadsTheTabWithItsShowsAndItsHotPicksAfterTheLastPage() {
        WYMainActivity main = main(null, null);
        ShowHomeFragment home = home(main);
        AppHost.waitUntil(() -> home.showItems.size() == 20);
        assertTrue("no city yet: no hot picks", server.requests(HOT).isEmpty());

        // The city label starts the city list; the test reads the started intent and launches that
        // screen itself with AppHost.start.
        AppHost.click(main.findViewById(R.id.done_search_city));
        Intent pick = AppHost.nextStarted(main);
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = AppHost.start(pick);
        ListView cities = (ListView) picker.findViewById(R.id.lv_city_list);
        // The list holds six entries with "全国" first; clicking position 1 stores 北京 as the city
        // and finishes the picker.
        AppHost.waitUntil(() -> cities.getAdapter().getCount() == 6);
        assertEquals("全国", cities.getAdapter().getItem(0));
        // Cleared before the pick so that index 0 of each path below is the reload for the new
        // city.
        server.clearRequests();
        cities.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals("北京", AppPreference.getInstance().getCityData().getCity_name());

        // Beijing's 13 shows on one page, then its three hot picks, the first one marked
        AppHost.waitUntil(() -> home.showItems.size() == 16);
        assertEquals("1", server.requests(LIST).get(0).param("itemQuery[cityId]"));
        assertEquals("北京", server.requests(HOT).get(0).param("cityName"));
        assertEquals("北京", ((TextView) main.findViewById(R.id.done_search_city)).getText().toString());
        // Traced: for i = 12 both flags are false, for i = 13 both are true, and for i = 14 and 15
        // only isHotRecommend holds.
        for (int i = 0; i < 16; i++) {
            assertEquals(i >= 13, item(home, i).isHotRecommend);
            assertEquals(i == 13, item(home, i).isHotFirstRecommend);
        }
    }

    @Test
    public void categoryStripsStartWithAllAndATabReloadsTheListForItsType() {
        ShowHomeFragment home = home(main("1", "北京"));
        AppHost.waitUntil(() -> home.showItems.size() == 16 && home.typeContainerTop.getChildCount() == 7);
        assertEquals("全部,足球,篮球,网球,电竞,冰雪,综合竞技", tabNames(home.typeContainerTop));
        // Both strips, typeContainerTop and typeContainerHeader, must carry the same tab names in
        // the same order.
        assertEquals(tabNames(home.typeContainerTop), tabNames(home.typeContainerHeader));

        server.clearRequests();
        // Tab 1, clicked in the header strip, reloads page 1 with itemTypePid 1; every returned
        // entry has that pid, and the hot pick sits last at index 2.
        AppHost.click(home.typeContainerHeader.getChildAt(1));
        // Beijing's two football shows and its football hot pick
        AppHost.waitUntil(() -> !server.requests(LIST).isEmpty() && home.showItems.size() == 3);
        assertEquals("1", server.requests(LIST).get(0).param("itemQuery[itemTypePid]"));
        assertEquals("1", server.requests(LIST).get(0).param("itemQuery[curpage]"));
        for (int i = 0; i < 3; i++) {
            assertEquals("1", item(home, i).itemTypePid);
        }
        assertTrue(item(home, 2).isHotFirstRecommend);

        server.clearRequests();
        // Tab 0, clicked this time in the other strip, sends an empty itemTypePid and brings back
        // all 16 entries, so either strip switches the type.
        AppHost.click(home.typeContainerTop.getChildAt(0));
        AppHost.waitUntil(() -> !server.requests(LIST).isEmpty() && home.showItems.size() == 16);
        assertEquals("", server.requests(LIST).get(0).param("itemQuery[itemTypePid]"));
    }

    /**
     * A failed category request hides both strips, but the list's next layout runs its scroll
     * handler, which shows them again with the local "全部" that the failure path keeps.
     */
    @Test
    public void failedCategoryRequestLeavesOnlyAllAndTheRetryLoadsTheCategories() {
        // The real network info is kept so that it can be restored later; setting null makes the
        // app see no connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ShowHomeFragment home = home(main("-1", "全国"));
        // Waits for the error view and the single local tab together; with no connection no
        // categories request reaches the server.
        AppHost.waitUntil(() -> home.loadingView.isErrorShown() && home.typeContainerTop.getChildCount() == 1);
        assertEquals("全部", tabNames(home.typeContainerTop));
        assertTrue(server.requests("/v2/show/item/categories").isEmpty());

        // back online, the error's retry asks for the shows and the categories again
        shadowOf(cm).setActiveNetworkInfo(network);
        // The retry is found by its visible text inside the loading view; withText gives null when
        // no view carries that text.
        AppHost.click(withText(home.getView().findViewById(R.id.done_net_loading), "重新加载"));
        AppHost.waitUntil(() -> home.typeContainerTop.getChildCount() == 7 && home.showItems.size() == 20);
        assertFalse(home.loadingView.isErrorShown());
    }

    @Test
    public void bannersComeFromTheirSlotsAndShownAndTappedAdsAreReported() {
        WYMainActivity main = main("-1", "全国");
        ShowHomeFragment home = home(main);
        View topAd = main.findViewById(R.id.top_show_score);
        AppHost.waitUntil(() -> home.advertisements.size() == 2 && topAd.getVisibility() == View.VISIBLE);
        List<RecordedRequest> slots = server.requests("/v2/mp/ad/list");
        // The two ad-list calls may arrive in either order, so the carousel's call is picked by
        // its advertisingId "79" and the two ids are compared as a set.
        RecordedRequest carousel = "79".equals(slots.get(0).param("advertisingId")) ? slots.get(0) : slots.get(1);
        assertEquals("全国", carousel.param("cityName"));
        assertEquals(new HashSet<String>(Arrays.asList("79", "202")), new HashSet<String>(Arrays.asList(
                slots.get(0).param("advertisingId"), slots.get(1).param("advertisingId"))));
        NetworkImageIndicatorView banner = (NetworkImageIndicatorView) home.bannerHeaderView.findViewById(R.id.main_banner);
        assertEquals(2, banner.getTotalCount());

        // the carousel turns by itself: each ad is reported shown once, however often it comes round
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After ten seconds of looper time the carousel has had time to come round, yet exactly
        // two view reports are expected, one per ad uuid.
        AppHost.waitUntil(() -> server.requests("/v2/mp/ad/view").size() == 2);
        assertEquals(new HashSet<String>(Arrays.asList("ad-9203", "ad-9204")), new HashSet<String>(Arrays.asList(
                server.requests("/v2/mp/ad/view").get(0).param("advertisementUuid"),
                server.requests("/v2/mp/ad/view").get(1).param("advertisementUuid"))));
        assertEquals("79", server.requests("/v2/mp/ad/view").get(0).param("advertisingId"));

        // The tapped ad is looked up by the banner's current index after the click, so the click
        // report and the opened link must both match that same ad.
        AppHost.click(banner.getCurrentView());
        Advertisement tapped = home.advertisements.get(banner.getCurrentIndex());
        AppHost.waitUntil(() -> !server.requests("/v2/mp/ad/click").isEmpty());
        assertEquals(tapped.advertisementId, server.requests("/v2/mp/ad/click").get(0).param("advertisementUuid"));
        assertEquals(tapped.getUrl(), opened(main));

        AppHost.click(topAd);
        assertEquals("http://127.0.0.1:18080/h5/promo/top", opened(main));
        // The top ad opens its own link, and another ten seconds must add no view report, so the
        // count stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, server.requests("/v2/mp/ad/view").size());
    }

    /** The link of the event page the ad handler opened from the main screen. */
    private static String opened(Activity main) {
        // Fails unless the started screen is EventActivity; the link comes from its WebUrlKey
        // extra.
        Intent page = AppHost.nextStarted(main);
        assertEquals(EventActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("WebUrlKey");
    }

    @Test
    public void rowOpensItsShowButTitleRowsDoNothing() {
        WYMainActivity main = main("2", "上海");
        ShowHomeFragment home = home(main);
        ListView list = rows(home);
        AppHost.waitUntil(() -> home.showItems.size() == 15);
        // ListView positions count header views first, so show index 3 sits at position headers +
        // 3.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first + 3, 0);
        Intent detail = AppHost.nextStarted(main);
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item(home, 3).onlineId, detail.getStringExtra("show_detail_item_online_id"));

        // A title entry put at index 0 takes the first row after the headers; clicking it must
        // start nothing, so nextStarted gives null.
        ShowListItem title = new ShowListItem();
        title.isTitle = true;
        title.itemTitleCN = "为你推荐";
        home.showItems.add(0, title);
        // Without this the adapter would not see the inserted entry before the click.
        home.adapter.notifyDataSetChanged();
        list.performItemClick(null, first, 0);
        assertNull(AppHost.nextStarted(main));
    }

    @Test
    public void searchAndMessageButtonsOpenTheirScreens() {
        WYMainActivity main = main(null, null);
        AppHost.click(main.findViewById(R.id.done_search_layout));
        assertEquals(ShowSearchActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
        AppHost.click(main.findViewById(R.id.done_message_btn_layout));
        assertEquals(MessageListActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
        AppHost.waitUntil(() -> !home(main).showItems.isEmpty());
    }

    @Test
    public void matchPointIconOpensThePosterWhichAddsItsQrCodeSharesAndOpensItsLink() throws Exception {
        WYMainActivity main = main(null, null);
        ShowHomeFragment home = home(main);
        // the icon's data is asked for and kept for the poster screen
        AppHost.waitUntil(() -> !SharedPreferencesHelper.getInstance(app).getString("matchPointKey", "").isEmpty()
                && !home.showItems.isEmpty());
        assertTrue(SharedPreferencesHelper.getInstance(app).getString("matchPointKey", "").contains("matchpoint-icon.png"));

        AppHost.click(home.matchPointIcon);
        Intent open = AppHost.nextStarted(main);
        assertEquals(ShowMatchPointActivity.class.getName(), open.getComponent().getClassName());
        // The home icon starts the poster screen with fromType 2 in its intent.
        assertEquals(2, open.getIntExtra("fromType", 0));
        ShowMatchPointActivity poster = (ShowMatchPointActivity) AppHost.start(open);
        NetworkImageIndicatorView pages = (NetworkImageIndicatorView) poster.findViewById(R.id.imageIndicator);
        // fresh posters, newest last, shown from the last page
        AppHost.waitUntil(() -> pages.getVisibility() == View.VISIBLE && pages.getTotalCount() == 3);
        // With 3 pages the current index 2 is the last one, and its link ends in day=1.
        assertEquals(2, pages.getCurrentIndex());
        assertEquals("http://127.0.0.1:18080/h5/matchpoint?day=1", poster.getCurrentSchemaUrl());
        assertEquals(2, server.requests("/v2/matchpoint/daliyMatchPointImg").size());

        // once the posters are loaded, turning to a page composes it with its QR code and saves it
        AppHost.waitUntil(() -> loaded(pages.getViewPager()));
        pages.getViewPager().setCurrentItem(1);
        ImageView page = (ImageView) pages.getCurrentView();
        // The page's tag becomes a String path once the page has been composed and saved; the file
        // at that path must not be empty.
        AppHost.waitUntil(() -> page.getTag() instanceof String);
        assertTrue(new File((String) page.getTag()).length() > 0);

        // share: the panel offers the five targets; WeChat goes to the share stand-in
        AppHost.click(poster.findViewById(R.bool.share));
        ViewGroup panel = (ViewGroup) poster.findViewById(R.bool.shareViewMain);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first child of the panel holds the five targets, read with tabNames like the
        // category strips.
        ViewGroup targets = (ViewGroup) panel.getChildAt(0);
        assertEquals("微信好友,朋友圈,QQ,QQ空间,保存到相册", tabNames(targets));
        AppHost.click(targets.getChildAt(0));
        // The first target shows a toast whose text is ShareManager.NOT_AVAILABLE, read back
        // through ShadowToast.
        assertEquals(ShareManager.NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        // back closes an open panel first
        AppHost.click(poster.findViewById(R.bool.share));
        // onKeyDown returns true because back was used up by closing the panel, and the screen
        // keeps running.
        assertTrue(poster.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(poster.isFinishing());

        // a poster's link the app does not route opens as a web page
        AppHost.click(poster.findViewById(R.bool.actionShare));
        Intent web = AppHost.nextStarted(poster);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Page 1 is now current, so its link ends in day=2; startsWith lets further query
        // parameters follow.
        assertTrue(web.getStringExtra("WebUrlKey").startsWith("http://127.0.0.1:18080/h5/matchpoint?day=2"));
    }

    /** Whether the pages in the pager (the current one and its neighbour) show their posters. */
    private static boolean loaded(ViewGroup pager) {
        // Every child must be an ImageView showing a BitmapDrawable exactly 240 pixels wide; the
        // count check comes after the loop, so an empty pager does not count as loaded.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (!(page.getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() != 240) {
                return false;
            }
        }
        return pager.getChildCount() == 2;
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is returned; FIND_VIEWS_WITH_TEXT matches views whose text contains
        // the given text, ignoring case.
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean hasText(View root, String text) {
        return withText(root, text) != null;
    }

    /** The pull-up indicator under the list. */
    private static View footerLayout(ShowHomeFragment home) throws Exception {
        // Read by reflection like the refresh listener; the field name must match the library
        // class.
        Field field = PullToRefreshBase.class.getDeclaredField("mFooterLayout");
        field.setAccessible(true);
        return (View) field.get(home.listView);
    }
}
