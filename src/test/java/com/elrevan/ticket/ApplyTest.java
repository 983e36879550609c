/*
 * Robolectric tests of the sign-up flow against the local backend. The flow covers the sign-up
 * tab's city contest list and the city picker, the contest detail with its item buttons, the
 * sign-up form and its checks, the pay screen for both outcomes and for WeChat, prepay polling,
 * and the paged order list. Most tests build on signUp(), which logs in, opens contest 502's form
 * through the detail screen, fills it, submits it and returns the intent for the pay screen.
 * Helpers locate list rows by Map values and follow started intents with AppHost. Because login
 * state and the default time zone are process-wide, setUp and tearDown save and restore them
 * around each test.
 */
package com.elrevan.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elrevan.ticket.activity.CityListActivity;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.business.login.LoginScreensTest;
import com.elrevan.ticket.data.city.CityData;
import com.elrevan.ticket.show.activity.ApplyOrderInfoActivity;
import com.elrevan.ticket.show.activity.ApplyPayActivity;
import com.elrevan.ticket.show.activity.ApplySubmitActivity;
import com.elrevan.ticket.show.activity.ShowApplyDetailActivity;
import com.elrevan.ticket.show.activity.ShowApplyOrderListActivity;
import com.elrevan.ticket.show.fragment.ShowApplyFragment;
import com.elrevan.ticket.view.CustomLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.sdk.login.LoginManager;
import com.utils.JsonParser;
import com.utils.MethodUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
    private BackendServer server;
    private Context app;
    /**
     * The default time zone saved before each test, so that tearDown can restore it.
     */
    private java.util.TimeZone zone;

    @Before
    public void setUp() {
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        QQMovieTicketApp.isForeground = true;
        // the backend's times are local to Asia/Shanghai, as the phones of the app's users are
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        java.util.TimeZone.setDefault(zone);
        // Logging out here means the next test starts logged out, which the login-prompt checks
        // rely on.
        LoginManager.getInstance().logout();
    }

    private static void login() {
        LoginScreensTest.logIn("13800138000", "abc123");
    }

    private static void chooseCity(String id, String name) {
        AppPreference.getInstance().setCityData(new CityData(id, name, "", ""));
    }

    /** The text of the app's last toast (ToastUtil keeps one Toast for the whole process). */
    private static String lastToast() {
        Toast toast;
        try {
            // The toast is read through reflection on the private static field "toast" of
            // ToastUtil. A missing field becomes an AssertionError so that the test fails plainly.
            java.lang.reflect.Field field = com.elrevan.ticket.show.util.ToastUtil.class.getDeclaredField("toast");
            field.setAccessible(true);
            toast = (Toast) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Returns null when no toast has been made yet; otherwise it returns the text of the
        // tv_toast view in the toast's custom layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The sign-up tab's list view, after selecting the tab on a started main screen. */
    private static ListView applyList(WYMainActivity main) {
        AppHost.click(main.findViewById(R.id.tab_apply));
        // The tab is found by scanning the activity's fragments for a ShowApplyFragment after the
        // tab click. If none exists, the test fails.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ShowApplyFragment) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.showlist)).getRefreshableView();
            }
        }
        throw new AssertionError("no sign-up tab");
    }

    /**
     * Only rows whose item is a Map count as contests, so header or hint rows are skipped. A null
     * adapter gives 0, which lets waitUntil keep polling before the list is built.
     */
    private static int contestCount(ListView list) {
        int count = 0;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            count += adapter.getItem(i) instanceof Map ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the adapter position of the first Map row whose key equals id, with missing keys
     * read as "". It fails if no row matches.
     */
    private static int positionOf(ListView list, String key, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Map && id.equals(MethodUtils.getValue((Map) item, key, ""))) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private Activity follow(Activity from, Class<?> expected) {
        Intent next = AppHost.nextStarted(from);
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The started intent is itself started, so the returned activity is the one the flow would
        // actually reach.
        return AppHost.start(next);
    }

    private ShowApplyDetailActivity openDetail(String contestId) {
        Activity detail = AppHost.start(new Intent(app, ShowApplyDetailActivity.class)
                .putExtra("show_detail_item_online_id", contestId));
        // Waits for both the items request and at least one row in the type list, because the item
        // rows are read from that list's adapter.
        AppHost.waitUntil(() -> !server.requests("/v2/contest/items_list.json").isEmpty()
                && ((ListView) detail.findViewById(R.id.listview_type_list)).getAdapter().getCount() > 0);
        return (ShowApplyDetailActivity) detail;
    }

    /** The apply button of the detail's item row. */
    private static TextView applyButton(Activity detail, String itemId) {
        ListView types = (ListView) detail.findViewById(R.id.listview_type_list);
        ListAdapter adapter = types.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (itemId.equals(MethodUtils.getValue((Map) adapter.getItem(i), "pk_contest_items", ""))) {
                // A fresh row view is built from the adapter for the matching pk_contest_items,
                // and its item_header_state view serves as the apply button.
                return (TextView) adapter.getView(i, null, types).findViewById(R.id.item_header_state);
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /** Detail, apply button, then the form of the item, built. */
    private ApplySubmitActivity openForm(String contestId, String itemId) {
        ShowApplyDetailActivity detail = openDetail(contestId);
        AppHost.click(applyButton(detail, itemId));
        ApplySubmitActivity form = (ApplySubmitActivity) follow(detail, ApplySubmitActivity.class);
        AppHost.waitUntil(() -> !server.requests("/v2/form/get_by_itemid.json").isEmpty() && formRows(form).getChildCount() > 0);
        return form;
    }

    private static CustomLinearLayout formRows(Activity form) {
        ViewGroup holder = (ViewGroup) form.findViewById(R.bool.custom_lin);
        // While the holder is still empty, a new empty layout is returned so that callers polling
        // getChildCount() see 0 and do not fail on a missing child.
        return holder.getChildCount() == 0 ? new CustomLinearLayout(form) : (CustomLinearLayout) holder.getChildAt(0);
    }

    /** The input of the form's n-th field (rows and dividers alternate). */
    private static View input(Activity form, int field) {
        // Example: field 4 is child 8, because a divider sits between each pair of field rows.
        return formRows(form).getChildAt(field * 2).findViewById(R.bool.custom_item_input);
    }

    private static void fillForm(Activity form, String name, String mobile) {
        ((EditText) input(form, 0)).setText(name);
        ((EditText) input(form, 1)).setText(mobile);
        ((RadioGroup) input(form, 2)).check(1000);
        // the date field opens the wheel date picker; its OK fills the field with the date
        AppHost.click(input(form, 4));
        // button1 on the latest dialog is its positive button, which confirms the picked date.
        AppHost.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** Signs up for contest 502's men's singles through the form; returns the pay screen's intent. */
    private Intent signUp() {
        login();
        ApplySubmitActivity form = openForm("502", "50201");
        fillForm(form, "张三", "13800000011");
        // After submit, the form finishes, and the intent it started next is what signUp returns.
        AppHost.click(form.findViewById(R.bool.apply_submit));
        AppHost.waitUntil(() -> form.isFinishing());
        return AppHost.nextStarted(form);
    }

    @Test
    public void signUpTabListsTheCitysContestsFollowsCityChangesAndOpensAContest() {
        // The city is set in AppPreference before the main screen starts, so the first contest
        // request uses city id "1".
        chooseCity("1", "北京");
        WYMainActivity main = (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class));
        ListView list = applyList(main);
        AppHost.waitUntil(() -> contestCount(list) == 2);
        assertEquals("1", server.requests("/v2/lbs/city_contest_by_cityid.json").get(0).param("cityid"));
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());

        // the city label opens the picker; choosing 上海 reloads the tab with that city's contests
        AppHost.click(main.findViewById(R.id.tv_location));
        Activity picker = follow(main, CityListActivity.class);
        ListView cities = (ListView) picker.findViewById(R.id.lv_city_list);
        // The picker is ready once its list holds five rows; position 1 is the city whose id is
        // "2", which the reload below checks.
        AppHost.waitUntil(() -> cities.getAdapter().getCount() == 5);
        // The request log is cleared first, so the assertion below reads the request sent after
        // the pick and not the initial one.
        server.clearRequests();
        cities.performItemClick(null, 1, 1);
        AppHost.waitUntil(() -> !server.requests("/v2/lbs/city_contest_by_cityid.json").isEmpty() && contestCount(list) == 2);
        assertEquals("2", server.requests("/v2/lbs/city_contest_by_cityid.json").get(0).param("cityid"));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(picker.isFinishing());

        // Rows are looked up by pk_contest instead of by a fixed index, because the number of
        // header rows in the list may vary.
        int row = positionOf(list, "pk_contest", "503");
        list.performItemClick(null, row, row);
        Intent detail = AppHost.nextStarted(main);
        assertEquals(ShowApplyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("503", detail.getStringExtra("show_detail_item_online_id"));
    }

    @Test
    public void cityWithoutContestsFallsBackToAllCitiesUnderAHint() {
        chooseCity("3", "广州");
        WYMainActivity main = (WYMainActivity) AppHost.start(new Intent(app, WYMainActivity.class));
        ListView list = applyList(main);
        // City "3" has no contests, so the tab asks twice: first with cityid "3", then with an
        // empty cityid, and it shows all four contests.
        AppHost.waitUntil(() -> contestCount(list) == 4);
        assertEquals("3", server.requests("/v2/lbs/city_contest_by_cityid.json").get(0).param("cityid"));
        assertEquals("", server.requests("/v2/lbs/city_contest_by_cityid.json").get(1).param("cityid"));
        // The list carries one header view beyond the first, which the test takes to be the hint.
        assertEquals(1, list.getHeaderViewsCount() - 1);
    }

    @Test
    public void detailShowsTheContestAndItsItemsUnderTheQuotaAndLoginRules() {
        ShowApplyDetailActivity detail = openDetail("501");
        AppHost.waitUntil(() -> "2027北京半程马拉松".equals(((TextView) detail.findViewById(R.id.tv_pro_name)).getText().toString()));
        assertEquals("报名中", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        ViewGroup levels = (ViewGroup) detail.findViewById(R.id.linear_levels);
        // The contest has a single level entry, and its description is the text that is checked.
        assertEquals(1, levels.getChildCount());
        assertEquals("CAA认证A类赛事", ((TextView) levels.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("501", server.requests("/v2/contest/get.json").get(0).param("cid"));

        // item 50103 has no quota and no places left: full and not clickable
        TextView full = applyButton(detail, "50103");
        assertEquals("满额", full.getText().toString());
        assertFalse(full.isEnabled());
        TextView open = applyButton(detail, "50101");
        assertEquals("报名", open.getText().toString());
        assertTrue(open.isEnabled());

        // logged out, the apply button asks for login first
        AppHost.click(open);
        // The button opens the phone login screen instead of the form, because no user is logged
        // in at this point.
        assertEquals("com.elrevan.ticket.business.login.LoginByPhoneActivity", AppHost.nextStarted(detail).getComponent().getClassName());

        // share (the title bar's right image) opens the panel; a target goes to the share stand-in
        AppHost.click(detail.titleBar.getChildAt(2));
        ViewGroup share = (ViewGroup) detail.findViewById(R.id.share_main_layout);
        assertEquals(View.VISIBLE, share.getVisibility());
        AppHost.click(((ViewGroup) share.getChildAt(0)).getChildAt(0));
        // Choosing a share target shows ShareManager.NOT_AVAILABLE as a toast and closes the panel
        // again.
        assertEquals(com.pribero.sdk.platform.share.ShareManager.NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void appliedItemCountsAgainstItsLimitAndUnknownContestShowsTheEmptyView() {
        Intent pay = signUp();
        assertNotNull(pay);
        ShowApplyDetailActivity detail = openDetail("502");
        AppHost.waitUntil(() -> !server.requests("/v2/order/mylist.json").isEmpty()
                && "已报名".equals(applyButton(detail, "50201").getText().toString()));
        assertFalse(applyButton(detail, "50201").isEnabled());
        assertEquals("报名", applyButton(detail, "50202").getText().toString());

        // Contest id "599" is unknown to the backend, so the detail screen shows its empty view.
        ShowApplyDetailActivity unknown = (ShowApplyDetailActivity) AppHost.start(new Intent(app, ShowApplyDetailActivity.class)
                .putExtra("show_detail_item_online_id", "599"));
        AppHost.waitUntil(() -> unknown.findViewById(R.id.rll_page_empty_show_detail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signUpFormSendsTheFilledFormAndOpensPayment() {
        Intent pay = signUp();
        assertEquals(ApplyPayActivity.class.getName(), pay.getComponent().getClassName());
        RecordedRequest add = server.requests("/v2/order/add.json").get(0);
        assertEquals("502", add.param("cid"));
        assertEquals("50201", add.param("itemid"));
        // The amount is sent as "3000", and the form's fields travel as a JSON map in the "info"
        // parameter.
        assertEquals("3000", add.param("amount"));
        Map info = JsonParser.parseMap(add.param("info"));
        assertEquals("张三", info.get("name"));
        assertEquals("13800000011", info.get("mobile"));
        // Checking radio id 1000 in fillForm shows up here as gender "1".
        assertEquals("1", info.get("gender"));
        // The birthday must be formatted as yyyy-MM-dd, whatever date the picker's OK confirmed.
        assertTrue(String.valueOf(info.get("birthday")).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("50201", server.requests("/v2/form/get_by_itemid.json").get(0).param("itemid"));
        assertNotNull(pay.getStringExtra("show_detail_item_online_id"));
    }

    @Test
    public void formRefusesMissingOrMalformedFieldsAndAMissingAddress() {
        login();
        ApplySubmitActivity form = openForm("502", "50201");
        AppHost.click(form.findViewById(R.bool.apply_submit));
        // Submitting an empty form shows the default error message from the string resources.
        assertEquals(app.getString(R.string.infomation_errormsg_default), lastToast());

        fillForm(form, "张三", "12345");
        AppHost.click(form.findViewById(R.bool.apply_submit));
        assertEquals("手机号格式不正确", lastToast());
        // Neither refused submit may reach the order endpoint.
        assertTrue(server.requests("/v2/order/add.json").isEmpty());

        // contest 501 ships gear: without an address the form is not sent
        ApplySubmitActivity gear = openForm("501", "50101");
        // The address line is visible only for this contest, and leaving it empty blocks the
        // submit with its own toast.
        assertEquals(View.VISIBLE, gear.findViewById(R.bool.address_line).getVisibility());
        fillForm(gear, "张三", "13800000011");
        AppHost.click(gear.findViewById(R.bool.apply_submit));
        assertEquals("请选择收货信息", lastToast());
        assertTrue(server.requests("/v2/order/add.json").isEmpty());
    }

    @Test
    public void unpaidSignUpLeadsToTheOrderListAndAPaidOneToTheOrderInfo() {
        Intent payIntent = signUp();
        ApplyPayActivity pay = (ApplyPayActivity) AppHost.start(payIntent);
        // The countdown text contains "分", and the title shows the contest name.
        assertTrue(((TextView) pay.findViewById(R.id.tv_count_time)).getText().toString().contains("分"));
        assertEquals("北京市民羽毛球公开赛", ((TextView) pay.findViewById(R.id.proName)).getText().toString());

        // the Alipay stand-in answers cancelled: the dialog, then the order list
        AppHost.click(pay.findViewById(R.id.submit_view));
        AppHost.waitUntil(() -> pay.findViewById(R.id.rl_dialog).getVisibility() == View.VISIBLE);
        // Alipay is the default choice and is requested as channel "3"; WeChat is "2" in the test
        // below.
        assertEquals("3", server.requests("/v2/order/get_payment_params.json").get(0).param("channel_id"));
        // Confirming the dialog after the unfinished payment leads to the order list.
        AppHost.click(pay.findViewById(R.id.bt_dialog_ok));
        assertEquals(ShowApplyOrderListActivity.class.getName(), AppHost.nextStarted(pay).getComponent().getClassName());

        ApplyPayActivity paid = (ApplyPayActivity) AppHost.start(payIntent);
        // With this result string set for the next PayTask, the pay screen takes the paid path: it
        // finishes and opens the order info.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        AppHost.click(paid.findViewById(R.id.submit_view));
        AppHost.waitUntil(() -> paid.isFinishing());
        Intent info = AppHost.nextStarted(paid);
        assertEquals(ApplyOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // The order id passes from the pay intent's "show_detail_item_online_id" to the order
        // info's "ACTIVITY_DATA_ONLINE".
        assertEquals(payIntent.getStringExtra("show_detail_item_online_id"), info.getStringExtra("ACTIVITY_DATA_ONLINE"));
        Activity orderInfo = AppHost.start(info);
        AppHost.waitUntil(() -> "北京市民羽毛球公开赛".equals(((TextView) orderInfo.findViewById(R.id.tv_apply_order_name)).getText().toString()));
        assertEquals("待支付", ((TextView) orderInfo.findViewById(R.id.tv_apply_order_state)).getText().toString());
    }

    @Test
    public void weChatPayOnTheSignUpScreenAnswersUnpaid() {
        Intent payIntent = signUp();
        android.content.pm.PackageInfo weixin = new android.content.pm.PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is registered with the shadow package manager before the
        // pay screen starts.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        ApplyPayActivity pay = (ApplyPayActivity) AppHost.start(payIntent);
        AppHost.click(pay.findViewById(R.id.paytypelayout).findViewWithTag("type_wechat"));
        AppHost.click(pay.findViewById(R.id.submit_view));
        // WeChat answers unpaid through the app's result screen: the dialog shows
        AppHost.startNext(pay);
        AppHost.waitUntil(() -> pay.findViewById(R.id.rl_dialog).getVisibility() == View.VISIBLE);
        assertEquals("2", server.requests("/v2/order/get_payment_params.json").get(0).param("channel_id"));
    }

    @Test
    public void emptyPrepayDataIsAskedForAgainEverySecond() {
        Intent payIntent = signUp();
        // The backend answers the first two payment-parameter requests for this order without
        // data.
        server.state().delayPrepay(payIntent.getStringExtra("show_detail_item_online_id"), 2);
        ApplyPayActivity pay = (ApplyPayActivity) AppHost.start(payIntent);
        AppHost.click(pay.findViewById(R.id.submit_view));
        // answers without payment data are asked again a second later; the third carries the order
        // string: the Alipay stand-in answers and the dialog shows
        AppHost.waitUntil(() -> {
            // Each poll moves the main looper forward 200 ms, so the one-second retries come due
            // while waitUntil is waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return pay.findViewById(R.id.rl_dialog).getVisibility() == View.VISIBLE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds of looper time pass and there are still three requests, showing the
        // polling stopped once the data arrived.
        assertEquals(3, server.requests("/v2/order/get_payment_params.json").size());
    }

    @Test
    public void orderListAsksForLoginThenListsTheSignUpsAndOpensOne() {
        Activity list = AppHost.start(new Intent(app, ShowApplyOrderListActivity.class));
        // Without a login, the order list opens the phone login screen first.
        assertEquals("com.elrevan.ticket.business.login.LoginByPhoneActivity", AppHost.nextStarted(list).getComponent().getClassName());

        signUp();
        // ACTIVITY_DATA_FROMTYPE is 2 here, and the info screen opened from the list receives that
        // same value.
        Activity orders = AppHost.start(new Intent(app, ShowApplyOrderListActivity.class).putExtra("ACTIVITY_DATA_FROMTYPE", 2));
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.show_apply_lv_order)).getRefreshableView();
        AppHost.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && contestCount(rows) == 1);
        // The last recorded list request is the one read, and it carries contest_info "1".
        RecordedRequest request = server.requests("/v2/order/mylist.json").get(server.requests("/v2/order/mylist.json").size() - 1);
        assertEquals("1", request.param("contest_info"));
        ListAdapter adapter = rows.getAdapter();
        // The row with state "2" is the sign-up just made; it shows a visible pay button whose
        // text starts with "去支付".
        int position = positionOf(rows, "state", "2");
        View row = adapter.getView(position, null, rows);
        View payButton = row.findViewById(R.id.bt_order_show_pay);
        assertEquals(View.VISIBLE, payButton.getVisibility());
        assertTrue(((TextView) payButton).getText().toString().startsWith("去支付"));

        AppHost.click(row.findViewById(R.id.show_apply_order_info));
        Intent info = AppHost.nextStarted(orders);
        assertEquals(ApplyOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(2, info.getIntExtra("ACTIVITY_DATA_FROMTYPE", 0));
    }

    @Test
    public void pullingUpTheSignUpOrdersLoadsTheNextPage() {
        signUp();
        // The extra sign-ups are added under the token header of the earlier add request, which
        // ties them to the logged-in user.
        server.state().addSignUps(server.requests("/v2/order/add.json").get(0).header("Token"), 24);
        ShowApplyOrderListActivity orders = (ShowApplyOrderListActivity) AppHost.start(
                new Intent(app, ShowApplyOrderListActivity.class).putExtra("ACTIVITY_DATA_FROMTYPE", 2));
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.show_apply_lv_order)).getRefreshableView();
        // The first page shows 20 rows out of the 25 sign-ups: 1 from the form plus 24 added.
        AppHost.waitUntil(() -> rows.getAdapter() != null && contestCount(rows) == 20);

        // Calling the pull-up handler directly loads the next page; passing null works here.
        orders.onPullUpToRefresh(null);
        AppHost.waitUntil(() -> contestCount(rows) == 25);
        // After loading, all 25 rows are listed, and the last request asked for page "2".
        assertEquals("2", server.requests("/v2/order/mylist.json").get(server.requests("/v2/order/mylist.json").size() - 1).param("page"));
    }

    @Test
    public void itemPickedInTheFormIsTheOneThePopupShows() throws Exception {
        login();
        ApplySubmitActivity form = openForm("501", "50101");
        AppHost.click(form.findViewById(R.bool.select_type));
        // The popup is read from the private field "optionsPopup", because the test needs its
        // wheel and its button.
        java.lang.reflect.Field field = ApplySubmitActivity.class.getDeclaredField("optionsPopup");
        field.setAccessible(true);
        com.elrevan.ticket.show.view.OptionsPopupWindow popup = (com.elrevan.ticket.show.view.OptionsPopupWindow) field.get(form);
        assertTrue(popup.isShowing());

        // the full 迷你跑 comes first in the contest but is not listed: the second row is 10公里
        popup.getWheelView().setCurrentItem(1);
        AppHost.click(popup.getContentView().findViewById(android.R.id.button1));
        assertEquals("10公里", ((TextView) form.findViewById(R.bool.type_name)).getText().toString());
        // Picking a new item fetches its form again, so a second form request follows, this time
        // for item 50102.
        AppHost.waitUntil(() -> server.requests("/v2/form/get_by_itemid.json").size() == 2);
        assertEquals("50102", server.requests("/v2/form/get_by_itemid.json").get(1).param("itemid"));
    }
}
