/*
 * Robolectric tests of buying show tickets: the detail screen, the screening list, the area map,
 * the seat map, the price screen for shows without seats, the venue map and the hooker step. setUp
 * signs in and keeps the token. The token is used to read server-side cart, seat and report state
 * through ShowTestSupport.call and server.state(); tearDown signs out after each test. The
 * item1001 and screening100101 fixtures build the serializable extras the screens read, so a test
 * can open a screen in the middle of the flow without going through the screens before it. Results
 * are observed through recorded requests, started intents, the latest dialog or toast, and fields
 * the screens expose.
 */
package com.elrevan.ticket.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.R;
import com.elrevan.ticket.show.ShowTestSupport;
import com.elrevan.ticket.show.model.ItemPrice;
import com.elrevan.ticket.show.model.ShowItemDetailInfo;
import com.elrevan.ticket.show.model.ShowSeatDataInfo;
import com.elrevan.ticket.show.model.ShowSeatInfo;
import com.elrevan.ticket.show.model.ShowSectionInfo;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShowTicketsTest {
    private BackendServer server;
    /**
     * Identifies the signed-in user when the tests query the server's cart, held seats and sign-up
     * reports.
     */
    private String token;

    @Before
    public void setUp() {
        server = AppHost.backend();
        token = ShowTestSupport.signIn();
    }

    @After
    public void tearDown() {
        ShowTestSupport.signOut();
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" when no dialog has been shown, so tests can compare messages without a null
     * check.
     */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /**
     * The toast uses a custom layout, so its text is read from R.id.tv_toast inside the toast
     * view.
     */
    static String toastText() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The detail screen of a show, once loaded. */
    private ShowDetailActivity detail(String onlineId) {
        ShowDetailActivity a = (ShowDetailActivity) AppHost.start(intent(ShowDetailActivity.class)
                .putExtra("show_detail_item_online_id", onlineId));
        // The screen counts as loaded once the detail response has filled in the title.
        AppHost.waitUntil(() -> !text(a, R.id.show_detail_title).isEmpty());
        return a;
    }

    /**
     * orderBuyNum "6" matches the six-ticket limit that the quantity and seat tests expect.
     */
    private static ShowItemDetailInfo.ItemDetalInfoItem item1001() {
        ShowItemDetailInfo.ItemDetalInfoItem item = new ShowItemDetailInfo.ItemDetalInfoItem();
        item.onlineId = "1001";
        item.itemId = "1001";
        item.itemTitleCN = "中超联赛 北京国安 vs 上海申花";
        item.orderBuyNum = "6";
        item.itemStatus = 1;
        return item;
    }

    /**
     * h5SeatUrl carries the same onlineId and showId that the seat and area screens are opened
     * with.
     */
    private static ShowSectionInfo screening100101() {
        ShowSectionInfo section = new ShowSectionInfo();
        section.show_id = "100101";
        section.show_name = "2027-03-14 19:35";
        section.show_start_time = 1805024100000L;
        section.h5SeatUrl = "?onlineId=1001&showId=100101";
        return section;
    }

    private ShowChooseSeatActivity seatMap(String areaId) {
        ShowChooseSeatActivity a = (ShowChooseSeatActivity) AppHost.start(intent(ShowChooseSeatActivity.class)
                .putExtra("show_choose_seat_section_id", areaId)
                .putExtra("show_detail_item_online_id", "1001")
                .putExtra("show_detail_item_show_id", "100101")
                .putExtra("show_choose_seat_section_info", item1001())
                .putExtra("show_choose_seat_screening_info", screening100101()));
        // seats stays null until the seat data has arrived, so a non-null value means the map is
        // ready to be tapped.
        AppHost.waitUntil(() -> a.seats != null);
        return a;
    }

    /**
     * Fails with the missing seat id as the message, so a wrong id in a test shows up at once.
     */
    private static ShowSeatInfo seat(ShowChooseSeatActivity a, String id) {
        for (ShowSeatInfo seat : a.seats) {
            if (seat.id.equals(id)) {
                return seat;
            }
        }
        throw new AssertionError(id);
    }

    private void tapSeat(ShowChooseSeatActivity a, String id) {
        // Counts the mtSeatTicket requests before the tap, then waits for a new one and for the
        // loading view to close. This way each tap's round trip ends before the next tap, and taps
        // in a loop cannot overlap.
        int before = server.requests("/v2/wesai/cart/mtSeatTicket").size();
        a.onSeatSelect(seat(a, id));
        AppHost.waitUntil(() -> server.requests("/v2/wesai/cart/mtSeatTicket").size() > before
                && a.loadingView.isDismissed());
    }

    @Test
    public void detailLeadsSeatItemsToScreeningsOthersToPricesVenueToItsScreen() {
        // 1001 is a seated item, so its buy button leads to the screening list. Its venue row
        // opens the venue screen with the detail as a serializable extra.
        ShowDetailActivity seatItem = detail("1001");
        assertEquals("中超联赛 北京国安 vs 上海申花", text(seatItem, R.id.show_detail_title));
        assertEquals("北京工人体育场", text(seatItem, R.id.show_detail_venue));
        AppHost.click(seatItem.findViewById(R.id.show_detail_venue_layout));
        Intent venue = AppHost.nextStarted(seatItem);
        assertEquals(VenueInfoActivity.class.getName(), venue.getComponent().getClassName());
        assertNotNull(venue.getSerializableExtra("ACTIVITY_DATA_OBJECT"));
        AppHost.click(seatItem.findViewById(R.id.show_detail_buy));
        Intent sections = AppHost.nextStarted(seatItem);
        assertEquals(ShowChooseSectionActivity.class.getName(), sections.getComponent().getClassName());
        assertEquals("1001", sections.getStringExtra("ACTIVITY_DATA_ONLINE"));

        // 1005 has no seats, so buying goes straight to the price screen with the item's online id
        // and a limit of "6".
        ShowDetailActivity noSeatItem = detail("1005");
        AppHost.click(noSeatItem.findViewById(R.id.show_detail_buy));
        Intent prices = AppHost.nextStarted(noSeatItem);
        assertEquals(ShowUnSelectedSeatActivity.class.getName(), prices.getComponent().getClassName());
        assertEquals("1005", prices.getStringExtra("ONLINEID"));
        assertEquals("6", prices.getStringExtra("LIMITNUM"));
    }

    @Test
    public void preArrangedItemCannotBeBought() {
        // For item 1007 the buy button is disabled and reads "暂未开售".
        ShowDetailActivity a = detail("1007");
        assertFalse(a.findViewById(R.id.show_detail_buy).isEnabled());
        assertEquals("暂未开售", text(a, R.id.show_detail_buy));
    }

    @Test
    public void screeningOpensItsAreaMap() {
        detail("1001");
        ShowChooseSectionActivity a = (ShowChooseSectionActivity) AppHost.start(intent(ShowChooseSectionActivity.class)
                .putExtra("ACTIVITY_DATA_ONLINE", "1001"));
        android.widget.ListView list = a.findViewById(R.id.show_choose_section_list);
        // The adapter is set asynchronously, so both the null check and the count of one screening
        // are waited for before the click.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent areaMap = AppHost.nextStarted(a);
        assertEquals(ShowChooseNoChooseSeatActivity.class.getName(), areaMap.getComponent().getClassName());
        assertEquals("100101", ((ShowSectionInfo) areaMap.getSerializableExtra("ACTIVITY_DATA_OBJECT_2")).show_id);
        assertEquals("1001", ((ShowItemDetailInfo.ItemDetalInfoItem) areaMap.getSerializableExtra("ACTIVITY_DATA_OBJECT")).onlineId);
    }

    /**
     * Simulates the area map's H5 page navigating to a seat URL. The screen intercepts it in
     * shouldOverrideUrlLoading and handles the area named by areaId.
     */
    private ShowChooseNoChooseSeatActivity areaMapWithArea(String areaId) {
        ShowChooseNoChooseSeatActivity a = (ShowChooseNoChooseSeatActivity) AppHost.start(
                intent(ShowChooseNoChooseSeatActivity.class).putExtra("ACTIVITY_DATA_OBJECT", item1001())
                        .putExtra("ACTIVITY_DATA_OBJECT_2", screening100101()).putExtra("ACTIVITY_DATA_STRING", ""));
        WebView web = a.findViewById(R.id.show_choose_no_choose_seat_webview);
        web.getWebViewClient().shouldOverrideUrlLoading(web, BackendServer.BASE_URL
                + "h5/seat?onlineId=1001&showId=100101&areaId=" + areaId + "&is_select_seat=2");
        return a;
    }

    @Test
    public void areaTicketsAreSeatedAutomaticallyAndConfirmed() {
        ShowChooseNoChooseSeatActivity a = areaMapWithArea("10010103");
        // Area 10010103 has no seats, so its first price, 10010153, is preselected and its
        // CheckedTextView is checked.
        AppHost.waitUntil(() -> a.selectedPrice != null);
        assertEquals("10010153", a.selectedPrice.priceId);
        assertTrue(((CheckedTextView) ((android.view.ViewGroup) a.findViewById(
                R.id.show_choose_no_choose_seat_choose_price_layout)).getChildAt(0)).isChecked());
        // Two taps take the count from 1 to 3, and the total is 3×180=540.
        AppHost.click(a.findViewById(R.id.show_choose_no_choose_seat_count_add));
        AppHost.click(a.findViewById(R.id.show_choose_no_choose_seat_count_add));
        assertEquals("3", a.quantityEdit.getText().toString());
        assertEquals("540", text(a, R.id.text_show_choose_no_choose_seat_origin_price));
        // Confirming seats the tickets through autoSeatAndAddCart with compulsory=true and opens
        // payment flagged isChooseArea with the area name. The server cart then holds 3 tickets.
        AppHost.click(a.findViewById(R.id.text_show_choose_no_choose_seat_confirm));
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowOrderPayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isChooseArea", false));
        assertEquals("北看台C区", pay.getStringExtra("ACTIVITY_DATA_STRING"));
        assertEquals("true", server.requests("/v2/item/seat/autoSeatAndAddCart").get(0).param("compulsory"));
        assertTrue(ShowTestSupport.call("GET", "v2/elrevan/cart/confirmation", token).contains("\"ticketNum\":3"));
    }

    @Test
    public void areaQuantityStaysWithinTheLimitAndAreasWithSeatsGoToTheSeatMap() {
        ShowChooseNoChooseSeatActivity a = areaMapWithArea("10010103");
        AppHost.waitUntil(() -> a.selectedPrice != null);
        // Seven taps from 1 would reach 8, but the count stops at the limit of 6 and a toast names
        // it.
        for (int i = 0; i < 7; i++) {
            AppHost.click(a.findViewById(R.id.show_choose_no_choose_seat_count_add));
        }
        assertEquals("6", a.quantityEdit.getText().toString());
        assertEquals("最多可购买6张", toastText());
        // the chosen price tapped again starts over at one ticket, and the total follows
        AppHost.click(((android.view.ViewGroup) a.findViewById(R.id.show_choose_no_choose_seat_choose_price_layout)).getChildAt(0));
        assertEquals("1", a.quantityEdit.getText().toString());
        assertEquals("180", text(a, R.id.text_show_choose_no_choose_seat_origin_price));

        // Area 10010101 has seats, so the area map forwards to the seat map with that area's id.
        ShowChooseNoChooseSeatActivity seated = areaMapWithArea("10010101");
        AppHost.waitUntil(() -> shadowOf(seated).peekNextStartedActivity() != null);
        Intent seatMap = shadowOf(seated).getNextStartedActivity();
        assertEquals(ShowChooseSeatActivity.class.getName(), seatMap.getComponent().getClassName());
        assertEquals("10010101", seatMap.getStringExtra("show_choose_seat_section_id"));
    }

    @Test
    public void soldOutPriceTakesAPhoneNumberForTheSignUp() {
        ShowChooseNoChooseSeatActivity a = areaMapWithArea("10010103");
        AppHost.waitUntil(() -> a.selectedPrice != null);
        // Called directly with the preselected price. The popup is prefilled with the signed-in
        // user's mobile number.
        a.showPhoneDialog(a.selectedPrice);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        EditText phone = content.findViewById(R.id.dj_data_phone_edit);
        assertEquals(ShowTestSupport.MOBILE, phone.getText().toString());
        // "12345" is rejected with a toast and the popup stays open.
        phone.setText("12345");
        AppHost.click(content.findViewById(R.id.dj_data_confirm_btn));
        assertEquals("请输入正确的手机号", toastText());
        // A valid number closes the popup, and the server records a report with that mobile number
        // and the price id.
        phone.setText("13900139000");
        AppHost.click(content.findViewById(R.id.dj_data_confirm_btn));
        AppHost.waitUntil(() -> !popup.isShowing());
        assertEquals("13900139000", server.state().reports(token).get(0).get("mobile"));
        assertEquals("10010153", server.state().reports(token).get(0).get("priceId"));
    }

    @Test
    public void seatTapsSelectAndFreeSeatsOnTheServer() {
        ShowChooseSeatActivity a = seatMap("10010101");
        // A tap on a free seat adds one chip, sets the amount to "680.0元" and status 4, and holds
        // the seat on the server. A second tap frees it again, back to status 1.
        assertEquals("每单限购6个座位", text(a, R.id.seat_limit_tv));
        tapSeat(a, "100101010101");
        assertEquals(1, a.selected_seat_ll.getChildCount());
        assertEquals("680.0元", a.amount_tv.getText().toString());
        assertEquals(4, seat(a, "100101010101").seatStatus);
        assertTrue(ShowTestSupport.call("GET", "v2/elrevan/user/seats", token).contains("100101010101"));
        tapSeat(a, "100101010101");
        assertEquals(0, a.selected_seat_ll.getChildCount());
        assertEquals(1, seat(a, "100101010101").seatStatus);
        assertFalse(ShowTestSupport.call("GET", "v2/elrevan/user/seats", token).contains("100101010101"));
        // Seat 100101010105 is already taken, so tapping it shows the sold-in-taking dialog.
        tapSeat(a, "100101010105");
        assertEquals(a.getString(R.string.show_choose_seat_sold_in_taking), dialogMessage());
    }

    @Test
    public void seatMapKeepsTheBuyLimitAndBuysTheCart() {
        ShowChooseSeatActivity a = seatMap("10010101");
        // Seven free seats, skipping the taken 100101010105. The seventh tap is refused, so six
        // stay selected and the limit dialog is shown.
        for (String id : new String[] {"100101010101", "100101010102", "100101010103", "100101010104",
                "100101010106", "100101010107", "100101010108"}) {
            tapSeat(a, id);
        }
        assertEquals(6, a.selected_seat_ll.getChildCount());
        assertEquals("每单最多选择6个座位", dialogMessage());
        // Buying passes the confirmation result to the payment screen as a serializable extra.
        AppHost.click(a.btn_buy);
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowOrderPayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertNotNull(pay.getSerializableExtra("GetConfirmationResult"));
    }

    @Test
    public void pricePackagesMustBeBoughtWhole() {
        ShowChooseSeatActivity a = seatMap("10010101");
        // The package needs 2 tickets. seatData.prices is replaced with it alone, so checkTickets
        // judges the selection only against this package.
        ItemPrice pack = new ItemPrice();
        pack.bpType = 2;
        pack.limitType = 2;
        pack.ticketNum = 2;
        pack.basisPriceId = "10010151";
        pack.tip = "套票需成对购买";
        a.seatData = new ShowSeatDataInfo();
        a.seatData.prices = new ArrayList<>();
        a.seatData.prices.add(pack);
        tapSeat(a, "100101010101");
        // With one seat selected the check fails and the package's tip is shown; with two it
        // passes.
        assertFalse(a.checkTickets());
        assertEquals("套票需成对购买", dialogMessage());
        tapSeat(a, "100101010102");
        assertTrue(a.checkTickets());
    }

    @Test
    public void idleSeatMapTimesOutAndReloads() {
        ShowChooseSeatActivity a = seatMap("10010101");
        tapSeat(a, "100101010101");
        // Counts the seat loads before the timeout, so the reload after confirming can be told
        // apart.
        int loads = server.requests("/v2/elrevan/user/seats").size();
        // Advances the main looper one second past timeoutMillis, so the seat map's idle timeout
        // fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a.timeoutMillis + 1000));
        assertEquals(a.getString(R.string.show_choose_seat_timeout_tip), dialogMessage());
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // the seat in the cart, the first of the map, comes back selected
        AppHost.waitUntil(() -> server.requests("/v2/elrevan/user/seats").size() > loads && a.selected_seat_ll.getChildCount() == 1);
        // The seat held in the cart is reselected on reload and keeps status 4.
        assertEquals(4, seat(a, "100101010101").seatStatus);
    }

    /** The price screen of a show without seats, as its detail's buy button opens it. */
    private static ShowUnSelectedSeatActivity prices(String onlineId) {
        // Builds the detail from item1001 but swaps in the requested ids, so one fixture serves
        // items 1005 and 1009.
        ShowItemDetailInfo detail = new ShowItemDetailInfo();
        detail.ItemInfo = item1001();
        detail.ItemInfo.onlineId = onlineId;
        detail.ItemInfo.itemId = onlineId;
        return (ShowUnSelectedSeatActivity) AppHost.start(intent(ShowUnSelectedSeatActivity.class)
                .putExtra("NAME", "短道速滑世界杯 北京站").putExtra("ONLINEID", onlineId).putExtra("LIMITNUM", "6")
                .putExtra("ACTIVITY_DATA_OBJECT", detail));
    }

    private static android.view.ViewGroup priceLayout(ShowUnSelectedSeatActivity a) {
        // The price options are the fourth child, index 3, of allPriceView.
        return (android.view.ViewGroup) ((android.view.ViewGroup) a.allPriceView).getChildAt(3);
    }

    @Test
    public void ticketsWithoutSeatsArePricedCheckedAndConfirmed() {
        ShowUnSelectedSeatActivity a = prices("1005");
        android.view.ViewGroup priceLayout = priceLayout(a);
        // Item 1005 has two prices. Choosing the first gives 380 for one ticket.
        AppHost.waitUntil(() -> priceLayout.getChildCount() == 2);
        AppHost.click(priceLayout.getChildAt(0));
        AppHost.waitUntil(() -> "380".contentEquals(a.tvAllPrice.getText()));
        // Text that is not a number resets the count to 1. A 9 above the limit is cut to 6 and a
        // toast is shown.
        a.etNumber.setText("abc");
        assertEquals("1", a.etNumber.getText().toString());
        a.etNumber.setText("9");
        assertEquals("6", a.etNumber.getText().toString());
        assertEquals("最多购买6张票", toastText());
        // each count asks for its own total: wait for the answer for 6 before changing the count again
        AppHost.waitUntil(() -> !"380".contentEquals(a.tvAllPrice.getText()));
        // Two tickets total 2×380=760.
        a.etNumber.setText("2");
        AppHost.waitUntil(() -> "760".contentEquals(a.tvAllPrice.getText()));
        AppHost.click(a.btSelectOk);
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowOrderPayMentActivity.class.getName(), pay.getComponent().getClassName());
        // The server cart then holds the 2 tickets.
        assertTrue(ShowTestSupport.call("GET", "v2/elrevan/cart/confirmation", token).contains("\"ticketNum\":2"));
    }

    @Test
    public void venueShowsItsMarkerAndOpensTheLargerMap() {
        ShowItemDetailInfo detail = new ShowItemDetailInfo();
        detail.ItemInfo = item1001();
        detail.ItemInfo.venueName = "北京工人体育场";
        detail.ItemInfo.venueAddress = "北京市朝阳区工人体育场北路";
        // venuePoint is latitude then longitude, so the larger map's centre latitude must come out
        // as 39.930.
        detail.ItemInfo.venuePoint = "39.930,116.447";
        VenueInfoActivity a = (VenueInfoActivity) AppHost.start(intent(VenueInfoActivity.class)
                .putExtra("ACTIVITY_DATA_OBJECT", detail));
        assertEquals("北京市朝阳区工人体育场北路", text(a, R.id.venue_address));
        // The marker is titled with the venue name and its info window is already open.
        Marker marker = ((MapView) a.findViewById(R.id.map_view)).getMap().getMarkers().get(0);
        assertEquals("北京工人体育场", marker.getTitle());
        assertTrue(marker.isInfoWindowShown());
        AppHost.click(a.findViewById(R.id.map_view));
        Intent big = AppHost.nextStarted(a);
        assertEquals(VenueInfoMapActivity.class.getName(), big.getComponent().getClassName());
        VenueInfoMapActivity map = (VenueInfoMapActivity) AppHost.start(big);
        assertEquals(39.930, ((MapView) map.findViewById(R.id.venue_map_view)).getMap().getCenter().getLatitude(), 1e-9);
    }

    @Test
    public void unsupportedItemNoticeShowsAndCloses() {
        ShowDetailShakedownDialogActivity a = (ShowDetailShakedownDialogActivity) AppHost.start(
                intent(ShowDetailShakedownDialogActivity.class));
        // The notice text starts with "客户端不支持该项目", and its ok button finishes the screen.
        assertTrue(text(a, R.id.tv_dialog_txt).startsWith("客户端不支持该项目"));
        AppHost.click(a.findViewById(R.id.tv_dialog_ok));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShowsHookerStepIsAskedForUntilTheUserHasDoneIt() {
        // Item 1009 has a hooker step, so its price screen first starts HookerWebActivity for a
        // result, with a URL naming the item.
        ShowUnSelectedSeatActivity a = prices("1009");
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(HookerWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("ACTIVITY_DATA_URL").startsWith(BackendServer.BASE_URL + "h5/hooker?onlineId=1009&"));
        // the page ends with "skip": the prices load, and the step is done for this user
        Activity hooker = AppHost.start(page);
        // The page's web view is the first child of the content frame.
        WebView view = (WebView) ((android.view.ViewGroup) hooker.findViewById(android.R.id.content)).getChildAt(0);
        // Simulates the page ending with "skip". The result intent is then handed back under
        // request code 1201, after which the prices load.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "wssport://hooker?skip");
        a.onActivityResult(1201, Activity.RESULT_OK, shadowOf(hooker).getResultIntent());
        AppHost.waitUntil(() -> priceLayout(a).getChildCount() == 2);
        // Opened again for the same user, the screen loads its prices without starting the hooker
        // page.
        ShowUnSelectedSeatActivity again = prices("1009");
        AppHost.waitUntil(() -> priceLayout(again).getChildCount() == 2);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void hookerResultsContinueThePurchase() {
        ShowChooseSeatActivity a = seatMap("10010101");
        int loads = server.requests("/v2/show/item/1001/details").size();
        // A "skip" result makes the seat map reload the item details with hookerSkip=1.
        a.onActivityResult(1201, Activity.RESULT_OK, HookerWebActivity.resultIntent("wssport://hooker?skip", null));
        AppHost.waitUntil(() -> server.requests("/v2/show/item/1001/details").size() > loads);
        assertEquals("1", server.requests("/v2/show/item/1001/details").get(loads).param("hookerSkip"));
        // A selectSeatScreen result opens the screening list with the show id as the second string
        // and finishes the seat map.
        a.onActivityResult(1201, Activity.RESULT_OK,
                HookerWebActivity.resultIntent("wssport://hooker?selectSeatScreen/1001/100101", null));
        Intent sections = AppHost.nextStarted(a);
        assertEquals(ShowChooseSectionActivity.class.getName(), sections.getComponent().getClassName());
        assertEquals("100101", sections.getStringArrayExtra("ACTIVITY_DATA_STRINGS")[1]);
        assertTrue(a.isFinishing());
    }
}
