/*
 * Drives the show payment, order list, order detail, success and delivery address screens under
 * Robolectric against the local test backend, signed in as the seed user. setUp signs in before
 * each test and tearDown signs out afterwards. Most tests fill the cart through ShowTestSupport
 * and open the payment screen, which fetches the cart's confirmation itself. They then check the
 * shown prices and validation toasts, the order requests the backend recorded and the activities
 * started next. Direct backend calls with the same token stand in for another device of the user,
 * placing orders or addresses the screens must then show.
 */
package com.elrevan.ticket.show.activity;

import static com.elrevan.ticket.show.activity.ShowTicketsTest.intent;
import static com.elrevan.ticket.show.activity.ShowTicketsTest.text;
import static com.elrevan.ticket.show.activity.ShowTicketsTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.ticket.AppHost;
import com.elrevan.ticket.R;
import com.elrevan.ticket.activity.WYMainActivity;
import com.elrevan.ticket.data.beans.PeopleBean;
import com.elrevan.ticket.show.ShowTestSupport;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.view.ShowPayDialog;
import com.elrevan.ticket.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;
import server.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * The shared backend: its recorded requests and its per-token order numbers are what most
     * assertions read.
     */
    private BackendServer server;
    /**
     * The app's token after sign-in; direct backend calls send it so that they act as the same
     * user.
     */
    private String token;

    @Before
    public void setUp() {
        server = AppHost.backend();
        token = ShowTestSupport.signIn();
    }

    @After
    public void tearDown() {
        // Logs out and empties the cached token so the next test signs in from scratch.
        ShowTestSupport.signOut();
    }

    /** The payment screen of the user's cart, which it fetches itself (as after the hooker's "order"). */
    private ShowOrderPayMentActivity payScreen() {
        ShowOrderPayMentActivity a = (ShowOrderPayMentActivity) AppHost.start(intent(ShowOrderPayMentActivity.class));
        // The order is set once the fetch answers and the title is filled after it, so both must
        // be present before fields are read.
        AppHost.waitUntil(() -> a.order != null && a.tvTitleInfo.getText().length() > 0);
        return a;
    }

    private void submit(ShowOrderPayMentActivity a) {
        // Tapping confirm either sends the order to the backend or shows a toast when the input is
        // refused.
        AppHost.click(a.btnOk);
    }

    @Test
    public void confirmationShowsTheOrderCountdownDeliveryAndPhone() {
        ShowTestSupport.cartNoSeatTickets(token, 2);
        ShowOrderPayMentActivity a = payScreen();
        assertEquals("短道速滑世界杯 北京站", a.tvTitleInfo.getText().toString());
        assertEquals("首都体育馆", a.tvRoomInfo.getText().toString());
        assertEquals("2张", a.tvShowTicketNum.getText().toString());
        // the user's red packet (20 yuan) is taken off at once
        AppHost.waitUntil(() -> "740元".contentEquals(a.tvNeedPayInfo.getText()));
        // Pick-up by code is preselected and the phone field is prefilled with the user's mobile.
        assertTrue(a.btShowOrderCode.isSelected());
        assertEquals(ShowTestSupport.MOBILE, a.editPhoneNumCode.getText().toString());
        // Advancing the main looper two seconds lets the countdown tick; the shown time must then
        // be in the 14- or 15-minute range.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(a.tvCountTime.getText().toString().matches("1[45]:\\d\\d"));
        // courier: freight is added below the free-shipping amount
        AppHost.click(a.btShowOrderDelivery);
        // Courier delivery adds 10 yuan of freight: 740 becomes 750.
        assertEquals("750元", a.tvNeedPayInfo.getText().toString());
        // the HI card row's "?" opens the introduction page, also where no pay SDK call ran before
        com.elrevan.paysdk.Config.HICARD_INTRODUCTION_URL = "";
        AppHost.click(a.getWindow().getDecorView().findViewWithTag("type_hicard").findViewById(R.id.iv_hicard_question));
        // The tap only queues an intent; starting it gives the introduction activity whose web
        // view is checked.
        Activity intro = AppHost.start(AppHost.nextStarted(a));
        // Even with the configured introduction URL empty, the screen is expected to load the
        // backend's introduction page.
        assertEquals(BackendServer.BASE_URL + "h5/hicard/introduction",
                shadowOf((android.webkit.WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Taps row n (-1: "不使用") of the red packet or HI card list the pay screen shows. */
    private static void pick(Activity a, int n) {
        ViewGroup column = (ViewGroup) a.findViewById(R.id.show_pay_coupon_column);
        AppHost.waitUntil(() -> column.getChildCount() > 0);
        // The list is the last child added to the coupon column; a negative n taps its last row.
        ViewGroup pop = (ViewGroup) column.getChildAt(column.getChildCount() - 1);
        AppHost.click(pop.getChildAt(n < 0 ? pop.getChildCount() - 1 : n));
    }

    @Test
    public void ordersOweWhatThePayScreenTookOff() {
        // 2 tickets of 380 less the red packet
        ShowTestSupport.cartNoSeatTickets(token, 2);
        ShowOrderPayMentActivity a = payScreen();
        AppHost.waitUntil(() -> "740元".contentEquals(a.tvNeedPayInfo.getText()));
        submit(a);
        // The first order: 740 with only the red packet.
        AppHost.waitUntil(() -> server.state().orderNos(token).size() == 1);
        // the red packet, the HI card (200) and the courier (10), to the default address
        ShowTestSupport.call("POST", "v2/elrevan/user/pda?address%5BreceiveDeliveryPerson%5D=Li&address%5BisDefault%5D=1"
                + "&address%5BreceiveDeliveryMobile%5D=13900139000&address%5BdeliveryAddress%5D=Haidian", token);
        // The default address was posted directly, so courier delivery has an address without
        // opening the address screens.
        ShowTestSupport.cartNoSeatTickets(token, 2);
        ShowOrderPayMentActivity b = payScreen();
        AppHost.waitUntil(() -> "740元".contentEquals(b.tvNeedPayInfo.getText()));
        AppHost.click(b.findViewById(R.id.show_order_pay_ment_high_card_layout));
        pick(b, 0);
        AppHost.click(b.btShowOrderDelivery);
        // 760 less the red packet of 20 and the HI card of 200, plus 10 freight, gives 550.
        assertEquals("550元", b.tvNeedPayInfo.getText().toString());
        submit(b);
        AppHost.waitUntil(() -> server.state().orderNos(token).size() == 2);
        List<RecordedRequest> sent = server.requests("/v2/elrevan/user/order");
        RecordedRequest order = sent.get(sent.size() - 1);
        assertEquals("BN01", order.param("orderForm[bonusId]"));
        assertEquals("HC20270001", order.param("orderForm[cardId]"));
        // The HI card's 200 yuan is sent as 20000, a hundred times the yuan amount.
        assertEquals("20000", order.param("orderForm[cardPrice]"));
        // Row 0 holds the newer 550 order and row 1 the older 740 one, so the list shows the
        // newest order first.
        ShowOrderListActivity list = orderList(2);
        assertEquals("550", ((TextView) row(list, 0).findViewById(R.id.show_payPrice)).getText().toString());
        assertEquals("740", ((TextView) row(list, 1).findViewById(R.id.show_payPrice)).getText().toString());
    }

    @Test
    public void anAddressAddedOnThePayScreenTakesTheCourierOrder() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowOrderPayMentActivity a = payScreen();
        AppHost.click(a.btShowOrderDelivery);
        AppHost.click(a.findViewById(R.id.ll_show_order_delivery_add_address));
        Intent adding = AppHost.nextStarted(a);
        ShowAddNewDeliveryAddressActivity add = (ShowAddNewDeliveryAddressActivity) AppHost.start(adding);
        add.personEdit.setText("李四");
        add.mobileEdit.setText("13900139000");
        add.addressEdit.setText("北京市海淀区中关村大街1号");
        AppHost.click(add.findViewById(R.id.delivery_edit_save));
        AppHost.waitUntil(add::isFinishing);
        // Robolectric does not hand the finished screen's result back by itself, so it is
        // delivered to the pay screen with the same intent.
        shadowOf(a).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        submit(a);
        AppHost.waitUntil(() -> server.state().orderNos(token).size() == 1);
        // The order sent carries the address typed on the add screen.
        assertEquals("北京市海淀区中关村大街1号", server.requests("/v2/elrevan/user/order").get(0).param("orderForm[deliveryAddress]"));
    }

    @Test
    public void confirmationRefusesBadInput() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowOrderPayMentActivity a = payScreen();
        a.editPhoneNumCode.setText("1380013");
        // A seven-digit phone is refused with a toast and no order request.
        submit(a);
        assertEquals(a.getString(R.string.show_payment_phone_not_valid), toastText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppHost.click(a.btShowOrderDelivery);
        a.etShowOrderDeliveryBuyerPhone.setText(ShowTestSupport.MOBILE);
        submit(a);
        // Courier delivery with a valid buyer phone but no address is refused next.
        assertEquals(a.getString(R.string.show_delevery_address_empty), toastText());
        // back closes the HI card list, and the countdown goes on
        AppHost.click(a.findViewById(R.id.show_order_pay_ment_high_card_layout));
        AppHost.waitUntil(() -> a.hiCardController.isShowing());
        // The title bar's first child acts as back.
        AppHost.click(a.titleBar.getChildAt(0));
        assertFalse(a.hiCardController.isShowing() || a.isFinishing());
        // Advancing the looper one second past endTime lets the countdown expire, so the next
        // submit is refused as expired.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(a.confirmationInfo.endTime + 1));
        submit(a);
        assertEquals(a.getString(R.string.show_order_expired), toastText());
        // No refused submit in this test reached the backend.
        assertTrue(server.requests("/v2/elrevan/user/order").isEmpty());
    }

    @Test
    public void realNamesAreRequiredPerTicketAndChecked() {
        ShowTestSupport.call("POST", "v2/item/seat/autoSeatAndAddCart?onlineId=1001&showId=100101&areaId=10010103"
                + "&priceId=10010153&num=2", token);
        ShowOrderPayMentActivity a = payScreen();
        assertEquals(View.VISIBLE, a.layoutShowOrderRealName.getVisibility());
        // Seated tickets with real names give one real-name row per ticket, two here.
        assertEquals(2, a.layoutShowOrderRealNameContainer.getChildCount());
        submit(a);
        assertEquals("还缺少2条实名，请您添加", toastText());
        AppHost.click(a.layoutShowOrderRealNameContainer.getChildAt(0).findViewById(R.id.bidu_add_people));
        Intent choose = AppHost.nextStarted(a);
        assertEquals(ChoosePeopleActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePeopleActivity people = (ChoosePeopleActivity) AppHost.start(choose);
        ((android.widget.EditText) people.findViewById(R.id.choose_people_name)).setText("张三");
        ((android.widget.EditText) people.findViewById(R.id.choose_people_card_id)).setText("1234");
        AppHost.click(people.findViewById(R.id.choose_people_add));
        // A four-character ID number is refused before the person is added.
        assertEquals("请输入正确的身份证号", toastText());
        ((android.widget.EditText) people.findViewById(R.id.choose_people_card_id)).setText("11010519491231002X");
        AppHost.click(people.findViewById(R.id.choose_people_add));
        // The valid number lets the add screen finish with its result.
        assertTrue(people.isFinishing());
        // The result is delivered by hand with request code 3004, as the pay screen would receive
        // it.
        a.onActivityResult(3004, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        PeopleBean second = new PeopleBean();
        second.name = "张三";
        second.cardId = "11010519491231002X";
        second.chooseId = 1;
        // A second person is handed straight in, carrying the same card number as the first.
        a.onActivityResult(3004, Activity.RESULT_OK, new Intent().putExtra("peopleBean", second));
        // one ID for two tickets of at most one ticket per ID
        submit(a);
        // Two tickets with one ID number are refused, the message formatted with 1.
        assertEquals(String.format(a.getString(R.string.para_show_id_same_invalid), 1), toastText());
        second.cardId = "110105194912310021";
        // With a different number handed in, the next submit is accepted.
        a.onActivityResult(3004, Activity.RESULT_OK, new Intent().putExtra("peopleBean", second));
        submit(a);
        AppHost.waitUntil(() -> !server.state().orderNos(token).isEmpty());
        // The first certificate sent is the first person's.
        assertEquals("11010519491231002X", server.requests("/v2/elrevan/user/order").get(0)
                .param("orderForm[certDetail][0][certNo]"));
    }

    @Test
    public void unpaidOrderOffersTheOrderList() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowOrderPayMentActivity a = payScreen();
        submit(a);
        // WeChat answers unpaid through the app's result screen
        AppHost.startNext(a);
        AppHost.waitUntil(() -> a.rlDialog.getVisibility() == View.VISIBLE);
        String orderNo = server.state().orderNos(token).get(0);
        // Exactly one WeChat payment request was made for the order.
        assertTrue(server.requests("/v2/elrevan/payment/wechat/app/" + orderNo).size() == 1);
        AppHost.click(a.btDialogOk);
        Intent list = AppHost.nextStarted(a);
        assertEquals(ShowOrderListActivity.class.getName(), list.getComponent().getClassName());
        // The dialog's button opens the order list on tab 0.
        assertEquals(0, list.getIntExtra("ACTIVITY_DATA_TAB_INDEX", -1));
    }

    @Test
    public void paidOrderReachesTheSuccessPage() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowOrderPayMentActivity a = payScreen();
        // Result 0 makes the WeChat answer paid; the entry activity finishes itself after passing
        // it on.
        WXAPIFactory.setNextPayResult(0);
        submit(a);
        Activity answer = AppHost.startNext(a);
        assertTrue(answer instanceof WXPayEntryActivity && answer.isFinishing());
        // The success screen is started after the pay result is handled, so the test waits before
        // taking the intent.
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent success = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPayResultSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(server.state().orderNos(token).get(0), success.getStringExtra("ORDERNO"));
        assertEquals("1张", success.getStringExtra("TICKETNUM"));
    }

    @Test
    public void successPageShowsThePluginRowsAndOpensTheOrder() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowTestSupport.call("POST", "v2/elrevan/user/order?orderForm%5BdeliveryMethod%5D=1&orderForm%5BbuyUserMobile%5D="
                + ShowTestSupport.MOBILE, token);
        String orderNo = server.state().orderNos(token).get(0);
        // The order is placed and marked paid directly, so the success and detail screens see a
        // paid order.
        server.state().setOrderPaid(orderNo);
        ShowPayResultSuccessActivity a = (ShowPayResultSuccessActivity) AppHost.start(intent(ShowPayResultSuccessActivity.class)
                .putExtra("SHOWNAME", "短道速滑世界杯 北京站").putExtra("ORDERNO", orderNo).putExtra("TICKETNUM", "1张"));
        // One plugin row comes back for the order.
        AppHost.waitUntil(() -> a.tjLineView.getChildCount() == 1);
        assertEquals("观赛须知", text(a, R.id.trigger_tiaojian_textview));
        assertEquals("1张", a.tvTicketNum.getText().toString());
        AppHost.click(a.btnOk);
        Intent detail = AppHost.nextStarted(a);
        assertEquals(ShowOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShowOrderDetailActivity d = (ShowOrderDetailActivity) AppHost.start(detail);
        AppHost.waitUntil(() -> text(d, R.id.order_detail_status).equals("已付款"));
        assertEquals("短道速滑世界杯 北京站", text(d, R.id.order_detail_title));
    }

    private ShowOrderListActivity orderList(int rows) {
        ShowOrderListActivity a = (ShowOrderListActivity) AppHost.start(intent(ShowOrderListActivity.class));
        // Waits until the screen's own fetch has loaded exactly rows orders.
        AppHost.waitUntil(() -> a.orders != null && a.orders.size() == rows);
        return a;
    }

    private View row(ShowOrderListActivity a, int position) {
        // Builds a row straight from the adapter with no view to reuse, so each call returns a new
        // view; after the data changes a row must be built again.
        return a.orderAdapter.getView(position, null, (ViewGroup) a.lvMyShowOrder.getRefreshableView());
    }

    @Test
    public void orderListPaysAgainCancelsAndGoesBackToTheOrdersTab() {
        for (int i = 0; i < 2; i++) {
            ShowTestSupport.cartNoSeatTickets(token, 1);
            // Two unpaid orders, each placed from a freshly filled cart.
            ShowTestSupport.call("POST", "v2/elrevan/user/order?orderForm%5BdeliveryMethod%5D=1", token);
        }
        ShowOrderListActivity a = orderList(2);
        View unpaid = row(a, 0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.bt_order_show_pay).getVisibility());
        assertTrue(((Button) unpaid.findViewById(R.id.bt_order_show_pay)).getText().toString().startsWith("去支付 1"));
        // pay again with Alipay: unpaid here
        AppHost.click(unpaid.findViewById(R.id.bt_order_show_pay));
        ShowPayDialog pay = (ShowPayDialog) ShadowDialog.getLatestDialog();
        // The second entry of the pay dialog's first column is the Alipay choice, which answers
        // unpaid here.
        AppHost.click(((LinearLayout) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1));
        AppHost.waitUntil(() -> "支付取消".equals(toastText()));
        // cancel with confirmation
        AppHost.click(row(a, 0).findViewById(R.id.bt_order_show_cancel));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要取消该订单吗？", shadowOf(confirm).getMessage().toString());
        AppHost.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // After the confirmed cancel, the list reloads with one order.
        AppHost.waitUntil(() -> a.orders.size() == 1);
        // back goes to the main screen's orders tab
        AppHost.click(a.titleBar.getChildAt(0));
        Intent main = AppHost.nextStarted(a);
        assertEquals(WYMainActivity.class.getName(), main.getComponent().getClassName());
        // Back opens the main screen with push_dest 4.
        assertEquals(4, main.getIntExtra("push_dest", 0));
    }

    @Test
    public void paidOrderRowShowsItsCodesAndOpensTheDetail() {
        ShowTestSupport.cartNoSeatTickets(token, 1);
        ShowTestSupport.call("POST", "v2/elrevan/user/order?orderForm%5BdeliveryMethod%5D=1", token);
        server.state().setOrderPaid(server.state().orderNos(token).get(0));
        ShowOrderListActivity a = orderList(1);
        AppHost.click(row(a, 0).findViewById(R.id.ll_order_show_ticketcode));
        android.widget.PopupWindow codes = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(codes.isShowing());
        // Showing the ticket codes also turns the window's brightness to full.
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        // The popup is dismissed before the row is tapped again.
        codes.dismiss();
        AppHost.click(row(a, 0).findViewById(R.id.fl_main));
        AppHost.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the order as a serializable DATA extra.
        assertNotNull(detail.getSerializableExtra("DATA"));
    }

    @Test
    public void addressesAreAddedPickedChangedAndDeleted() {
        ShowAddNewDeliveryAddressActivity add = (ShowAddNewDeliveryAddressActivity) AppHost.start(
                intent(ShowAddNewDeliveryAddressActivity.class));
        add.personEdit.setText("李四");
        add.mobileEdit.setText("13900139000");
        add.addressEdit.setText("北京市海淀区中关村大街1号");
        AppHost.click(add.findViewById(R.id.delivery_edit_save));
        AppHost.waitUntil(add::isFinishing);
        // Saving a new address finishes with result 3002 and the new address's id.
        assertEquals(3002, shadowOf(add).getResultCode());
        String id = shadowOf(add).getResultIntent().getStringExtra("addressId");

        ShowDeliveryAddressActivity pick = (ShowDeliveryAddressActivity) AppHost.start(
                intent(ShowDeliveryAddressActivity.class).putExtra("addressId", id));
        AppHost.waitUntil(() -> pick.addresses.size() == 1);
        ListView list = pick.llDeliveryAddress.getRefreshableView();
        // With one address, position 1 picks it, so list positions run one ahead of the address
        // list.
        list.performItemClick(null, 1, 1);
        // Picking finishes with result 3000 and the chosen address as an extra.
        assertEquals(3000, shadowOf(pick).getResultCode());
        assertEquals("李四", ((ShowDeliveryAddressInfo) shadowOf(pick).getResultIntent()
                .getSerializableExtra("show_my_delivery_detail_extra")).receiveDeliveryPerson);

        ShowMyDeliveryDetailActivity change = (ShowMyDeliveryDetailActivity) AppHost.start(
                intent(ShowMyDeliveryDetailActivity.class).putExtra("show_my_delivery_detail_extra", pick.addresses.get(0)));
        change.personEdit.setText("王五");
        AppHost.click(change.findViewById(R.id.delivery_edit_save));
        AppHost.waitUntil(change::isFinishing);
        // Saving the edited address finishes with result 5003.
        assertEquals(5003, shadowOf(change).getResultCode());

        ShowDeliveryAddressActivity manage = (ShowDeliveryAddressActivity) AppHost.start(
                intent(ShowDeliveryAddressActivity.class).putExtra("show_delivery_is_manage_flag", true));
        AppHost.waitUntil(() -> manage.addresses.size() == 1);
        assertEquals("王五", manage.addresses.get(0).receiveDeliveryPerson);
        // The delete dialog is opened directly; confirming it deletes the address on the backend.
        manage.showDeleteDialog(manage.addresses.get(0));
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppHost.waitUntil(() -> manage.addresses.isEmpty());
        // The backend itself confirms that the user's address list is now empty.
        assertTrue(ShowTestSupport.call("GET", "v2/elrevan/user/pda/list", token).contains("\"passportDeliveryAddresss\":[]"));
        // no address left: an empty list, not an error
        ShowDeliveryAddressActivity none = (ShowDeliveryAddressActivity) AppHost.start(intent(ShowDeliveryAddressActivity.class));
        // Loading ends either dismissed or showing an error; the next line requires the former.
        AppHost.waitUntil(() -> none.loadingView.isDismissed() || none.loadingView.isErrorShown());
        assertFalse(none.loadingView.isErrorShown());
    }
}
