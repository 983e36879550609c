/*
 * Drives the pay SDK the way a web page's pay link does, and also covers the HI card screens. Each
 * test launches the app through AppHost and logs in, then gets the order encrypt from task 3030.
 * It builds an ElrevanPay whose listener appends the result URL to loaded. Tests then check the
 * dialog, the requests BackendServer recorded and the loaded URLs. Logging in must come before
 * orderEncrypt, because the encrypt belongs to the logged-in user.
 */
package com.elrevan.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.paysdk.Config;
import com.elrevan.paysdk.ElrevanPay;
import com.elrevan.paysdk.PayListener;
import com.elrevan.paysdk.activity.HicardIntroductionActivity;
import com.elrevan.paysdk.adapter.PayTypeController;
import com.elrevan.paysdk.beans.PayBean;
import com.elrevan.paysdk.beans.PayInitBean;
import com.elrevan.paysdk.beans.WSPayResult;
import com.elrevan.paysdk.net.HttpManager;
import com.elrevan.paysdk.net.callback.Callback;
import com.elrevan.paysdk.net.encryption.MD5;
import com.elrevan.paysdk.net.request.PaymentSupportRequest;
import com.elrevan.paysdk.net.sign.WYSignConstructor;
import com.elrevan.paysdk.utils.MethodUtils;
import com.elrevan.ticket.business.login.LoginScreensTest;
import com.elrevan.ticket.business.my.HiCardActivity;
import com.elrevan.ticket.jni.JNIUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.BaseDataTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;
import server.RecordedRequest;

/**
 * The pay SDK driven as EventUrlHandler.payWithParams drives it for a wssport://pay link, and the
 * HI card screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    /**
     * Paths under which BackendServer records the support and pay requests; server.requests(path)
     * returns them in arrival order.
     */
    private static final String SUPPORT = "/v2/gateway/payment/support";
    private static final String PAY = "/v2/gateway/payment/pay";
    /**
     * Account used both for logging in and as the mobile in task 3030 and the card-payment
     * parameters.
     */
    private static final String MOBILE = "13800138000";
    /**
     * Result URLs already carry a query, so appendParam joins with '&'; a failure with status -1
     * becomes FAIL_URL + "&payResult=-1".
     */
    private static final String SUCC_URL = "http://127.0.0.1:18080/h5/pay/done?order=A1";
    private static final String FAIL_URL = "http://127.0.0.1:18080/h5/pay/fail?order=A1";

    /**
     * Taken from AppHost.backend() in setUp; its recorded requests are what the assertions read.
     */
    private BackendServer server;
    private Context app;
    /** The URLs the page's web view would load, as EventUrlHandler's listener loads them. */
    private final List<String> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        // The backend must be up before any launch, because the app sends requests while it
        // starts.
        server = AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        // Static flag in the app class, set on each test because it is shared state the app code
        // reads, not per-instance.
        QQMovieTicketApp.isForeground = true;
    }

    private void logIn() {
        LoginScreensTest.logIn(MOBILE, "abc123");
    }

    /** The page's encrypt value: what requestAppLogin gets from task 3030 for the logged-in user. */
    private String orderEncrypt() {
        // A one-element array lets the anonymous callback write the answer back. null means "not
        // answered yet"; a missing encrypt gives "" (the getString default), so the wait below
        // still ends.
        final String[] encrypt = {null};
        ApiManager.getInstance().executeRequest(new BaseDataTask(3030) {
            @Override
            public void putParams() {
                Map params = new HashMap();
                params.put("mobile", MOBILE);
                params.put("userId", "u1001");
                params.put("appId", "app9");
                // All three values travel together as one map under paramKey1.
                putParam(paramKey1, params);
            }

            @Override
            public void onResultResonse(Map result) {
                encrypt[0] = MethodUtils.getString((Map) result.get("data"), "encrypt", "");
            }
        });
        // The request answers asynchronously, so this polls until onResultResonse has stored a
        // value.
        AppHost.waitUntil(() -> encrypt[0] != null);
        return encrypt[0];
    }

    /** As EventUrlHandler.payWithParams: the SDK set up with the app's gateway settings. */
    private ElrevanPay elrevanPay(Activity host, String secret) {
        PayInitBean init = new PayInitBean();
        init.wsGatewayAppId = "YOUR_WS_GATEWAY_APP_ID";
        init.wxAppId = "YOUR_WX_APP_ID";
        // The secret takes part in signing the gateway requests; the last test passes a different
        // one and the pay fails at once.
        init.wsGatewayAppSecret = secret;
        return new ElrevanPay(host, init, new PayListener() {
            @Override
            public void onPayResult(WSPayResult result) {
                // Status 1 loads the success URL; any other status loads the failure URL with that
                // status. The first test gets -1 when no Alipay result is set, and 0 when the
                // gateway refuses.
                if (result.payResultStatus == 1) {
                    loaded.add(MethodUtils.appendParam(SUCC_URL, "payResult=1"));
                } else {
                    loaded.add(MethodUtils.appendParam(FAIL_URL, "payResult=" + result.payResultStatus));
                }
            }
        });
    }

    private ElrevanPay elrevanPay(Activity host) {
        // The usual case: the secret comes from JNIUtils.getMD5Key.
        return elrevanPay(host, JNIUtils.getMD5Key());
    }

    private PayBean payBean(String encrypt) {
        // The amount is in fen: "1999" parses to 1999, which the dialog shows as 19.99 yuan and
        // the pay request sends as moneyBaseFen=1999.
        PayBean bean = new PayBean("app9", "A1", MethodUtils.parseInt("1999", 0), "演唱会 内场");
        bean.setGoodsTag("tag1");
        bean.setTimeExpire("");
        // Callers pass "" when the test needs no logged-in payer, as in the request and signature
        // tests.
        bean.setOrderEncrypt(encrypt);
        return bean;
    }

    private Dialog payDialog() {
        // The dialog appears only after the asynchronous support request, so this polls until the
        // latest dialog is showing.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Container that holds the pay-type rows, and after a HI card confirm the card rows too.
     */
    private static ViewGroup rows(Dialog dialog) {
        return (ViewGroup) dialog.findViewById(R.id.ws_pay_container);
    }

    /**
     * Rows are found by view tag: pay-type keys such as "type_hicard", or a card id. Returns null
     * if no row has the tag.
     */
    private static View row(ViewGroup rows, String tag) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (tag.equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Two payments on the same screen. With no Alipay result set, the first ends at the failure
     * URL with -1. After PayTask.setNextResult with status 9000, Alipay's success code, the second
     * loads the success URL. loaded is used as a counter across both.
     */
    @Test
    public void payFromAWebPageGoesThroughThePayTypeDialogAndLoadsTheResultUrl() {
        Activity main = AppHost.launch();
        logIn();
        String encrypt = orderEncrypt();

        elrevanPay(main).pay(payBean(encrypt));
        Dialog dialog = payDialog();
        assertEquals("订单金额：19.99元", ((TextView) dialog.findViewById(R.id.ws_pay_tv_amount)).getText().toString());
        // Disabled because no WeChat client is installed; the flag test installs com.tencent.mm to
        // enable it.
        assertFalse("no WeChat here", row(rows(dialog), "type_wechat").isEnabled());
        assertTrue("the user has a HI card", row(rows(dialog), "type_hicard").isEnabled());
        RecordedRequest support = server.requests(SUPPORT).get(0);
        // The support request goes encrypted, carries the page's encrypt, and takes its ChannelId
        // header from wsGatewayAppId.
        assertTrue(support.encrypted);
        assertEquals(encrypt, support.param("orderEncrypt"));
        assertEquals("YOUR_WS_GATEWAY_APP_ID", support.header("ChannelId"));

        AppHost.click(dialog.findViewById(R.id.ws_pay_btn_confirm));
        AppHost.waitUntil(() -> !loaded.isEmpty());
        assertEquals(FAIL_URL + "&payResult=-1", loaded.get(0));
        RecordedRequest pay = server.requests(PAY).get(0);
        // Type 5 is the default pay type the dialog confirmed; amount and order source are sent as
        // strings.
        assertEquals("5", pay.param("paymentType"));
        assertEquals("1999", pay.param("moneyBaseFen"));
        assertEquals("8", pay.param("orderSrc"));

        // Sets only the next PayTask answer, so it must be set before the second pay call.
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        elrevanPay(main).pay(payBean(encrypt));
        AppHost.click(payDialog().findViewById(R.id.ws_pay_btn_confirm));
        AppHost.waitUntil(() -> loaded.size() == 2);
        assertEquals(SUCC_URL + "&payResult=1", loaded.get(1));
    }

    /**
     * payWithType goes straight to the pay request: no support request and no dialog. The HI card
     * payment (type 2) carries mobile, card id and card price, and ends with status 0. The WeChat
     * payment (type 4) ends as paid when WeChat answers 0.
     */
    @Test
    public void payWithAGivenTypeSkipsTheDialog() {
        Activity main = AppHost.launch();
        logIn();
        PayBean bean = payBean(orderEncrypt());
        bean.setPaymentType(2);
        bean.setMobile(MOBILE);
        bean.setCardId("HC20270001");
        bean.setCardPrice(MethodUtils.parseInt("1000", 0));

        elrevanPay(main).payWithType(bean);
        AppHost.waitUntil(() -> !loaded.isEmpty());

        assertEquals("the gateway takes no HI card payment here", FAIL_URL + "&payResult=0", loaded.get(0));
        // Checks that no dialog was ever shown in this test, not merely that none is showing now.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.requests(SUPPORT).isEmpty());
        RecordedRequest pay = server.requests(PAY).get(0);
        assertEquals("2", pay.param("paymentType"));
        assertEquals(MOBILE, pay.param("mobile"));
        assertEquals("HC20270001", pay.param("cardId"));
        assertEquals("1000", pay.param("cardPrice"));

        // Must be set before payWithType; 0 is WeChat's success code, which the listener maps to
        // payResult=1.
        WXAPIFactory.setNextPayResult(0);
        PayBean weChat = payBean("");
        weChat.setPaymentType(4);
        elrevanPay(main).payWithType(weChat);
        // The WeChat answer arrives through the activity that main was asked to start, so that
        // activity has to run before the listener fires.
        AppHost.startNext(main);
        AppHost.waitUntil(() -> loaded.size() == 2);
        assertEquals("WeChat's stand-in answered paid", SUCC_URL + "&payResult=1", loaded.get(1));
    }

    /**
     * The question icon on the HI card row opens an introduction page, and its close button
     * finishes it. Selecting the row and confirming replaces the pay types with the user's cards
     * in the same container. Confirming a card pays with its id, and the result is status 0.
     */
    @Test
    public void hiCardRowExplainsHiCardsAndLeadsToTheCards() {
        Activity main = AppHost.launch();
        logIn();
        elrevanPay(main).pay(payBean(orderEncrypt()));
        Dialog dialog = payDialog();
        View hiCardRow = row(rows(dialog), "type_hicard");

        AppHost.click(hiCardRow.findViewById(R.id.iv_hicard_question));
        Intent next = AppHost.nextStarted(main);
        assertEquals(HicardIntroductionActivity.class.getName(), next.getComponent().getClassName());
        Activity intro = AppHost.start(next);
        WebView page = (WebView) intro.findViewById(R.id.webView);
        assertEquals(BackendServer.BASE_URL + "h5/hicard/introduction", shadowOf(page).getLastLoadedUrl());
        // Together with the line above, this requires Config's introduction URL to point at the
        // backend's base URL.
        assertEquals(Config.HICARD_INTRODUCTION_URL, shadowOf(page).getLastLoadedUrl());
        AppHost.click(intro.findViewById(R.id.btn_close));
        assertTrue(intro.isFinishing());

        // Clicking the row selects the HI card type; the first confirm then lists the cards and
        // the second one pays.
        AppHost.click(hiCardRow);
        AppHost.click(dialog.findViewById(R.id.ws_pay_btn_confirm));
        View card = row(rows(dialog), "HC20270001");
        assertEquals("余额 200元", ((TextView) card.findViewById(R.id.tv_balance)).getText().toString());
        AppHost.click(dialog.findViewById(R.id.ws_pay_btn_confirm));
        AppHost.waitUntil(() -> !loaded.isEmpty());
        assertEquals(FAIL_URL + "&payResult=0", loaded.get(0));
        assertEquals("HC20270001", server.requests(PAY).get(0).param("cardId"));
    }

    /**
     * The list shows the logged-in account's single card with its balance. Clicking it opens the
     * detail in the same screen. The detail fetches consumption and card detail by the card code,
     * newest record first, amounts in yuan with one decimal. Back returns to the list panel
     * without finishing. Another account sees the empty view.
     */
    @Test
    public void hiCardListShowsTheCardsThenADetailWithItsRecordsInYuan() {
        Activity main = AppHost.launch();
        logIn();
        HiCardActivity.start(main);
        Activity screen = AppHost.followAll(main);
        ListView list = (ListView) screen.findViewById(R.id.hi_card_list);
        // The adapter fills asynchronously, so the count is polled before reading the row.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("余额：200.0元", ((TextView) item.findViewById(R.id.hi_card_item_balance)).getText().toString());

        list.performItemClick(item, 0, 0);
        ListView records = (ListView) screen.findViewById(R.id.hi_card_records);
        TextView credit = (TextView) screen.findViewById(R.id.hi_card_detail_credit);
        // Both detail requests answer asynchronously, so the wait covers the record count and the
        // credit text.
        AppHost.waitUntil(() -> records.getAdapter().getCount() == 2 && credit.getText().toString().endsWith("元"));
        assertEquals("累计充值：300.0元", credit.getText().toString());
        View newest = records.getAdapter().getView(0, null, records);
        assertEquals("2027北京半程马拉松", ((TextView) newest.findViewById(R.id.hi_card_record_name)).getText().toString());
        assertEquals("-100.0元", ((TextView) newest.findViewById(R.id.hi_card_record_money)).getText().toString());
        assertEquals("HC20270001", server.requests("/v2/order/getCardConsumption").get(0).param("code"));
        assertEquals("HC20270001", server.requests("/v2/user/getCardDetail").get(0).param("code"));

        // Back on the detail returns to the list panel instead of closing the screen.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hi_card_list_panel).getVisibility());
        assertFalse(screen.isFinishing());

        // the cards are the account's: another account has none
        LoginScreensTest.logInByCode("13900139000");
        // Reopened after switching accounts, so the list is fetched again for the new user.
        HiCardActivity.start(main);
        Activity other = AppHost.followAll(main);
        AppHost.waitUntil(() -> other.findViewById(R.id.hi_card_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) other.findViewById(R.id.hi_card_list)).getAdapter().getCount());
    }

    /**
     * Worked signature example. Keys are sorted (a, b, c); "s" and the null "d" are left out.
     * Values are form-encoded: "*" becomes %2A, a space becomes "+", "~" stays, 中 becomes its
     * UTF-8 bytes. The timestamp and then the secret are appended, and the MD5 is uppercased.
     */
    @Test
    public void signatureSortsTheKeysSkipsSAndNullsAndEndsWithTAndTheSecret() {
        // The ElrevanPay itself is discarded; building it is what sets "k3y" as the secret the
        // default signer uses.
        elrevanPay(Robolectric.buildActivity(Activity.class).setup().get(), "k3y");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("c", "中");
        params.put("s", "old");
        params.put("b", "x*y~ z");
        params.put("d", null);
        params.put("a", 1);

        String sign = WYSignConstructor.getDefaultSigner().getSignStr(params, "1700000000");

        assertEquals(MD5.getMD5Str("a=1&b=x%2Ay~+z&c=%E4%B8%AD" + "1700000000" + "k3y").toUpperCase(), sign);
    }

    /**
     * A support request sent directly through HttpManager goes encrypted with the bean's appId.
     * Its decrypted answer reports success with code 200 and an empty card list for a payer with
     * no encrypt. A pay set up with a wrong secret then ends at once with status 0 and no dialog.
     */
    @Test
    public void gatewayRequestAndAnswerGoEncryptedAndAWrongSignatureIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built only so HttpManager is set up with the app's secret before the direct request.
        elrevanPay(host);
        final String[] answer = {null};
        HttpManager.getInstance().sendHttpRequest(Config.PAYMENT_SUPPORT_URL, new PaymentSupportRequest(payBean("")),
                HttpManager.POST, new Callback() {
                    @Override
                    public void onComplete(boolean success, String json, String message) {
                        answer[0] = success + " " + json;
                    }
                });
        AppHost.waitUntil(() -> answer[0] != null);
        RecordedRequest support = server.requests(SUPPORT).get(0);
        assertTrue(support.encrypted);
        assertEquals("app9", support.param("appId"));
        assertTrue(answer[0], answer[0].startsWith("true {\"code\":\"200\""));
        assertTrue("no cards for an unknown payer", answer[0].contains("\"cards\":[]"));

        // Builds on the same host; the wrong secret's pay reaches the listener without showing the
        // dialog.
        elrevanPay(host, "not-the-secret").pay(payBean(""));
        AppHost.waitUntil(() -> !loaded.isEmpty());
        assertEquals(FAIL_URL + "&payResult=0", loaded.get(0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Three constructor setups traced through render. 0x111 with 0 gives three rows, Alipay
     * selected, WeChat disabled without a client, HI card disabled. 0x110 with 2 and WeChat
     * installed selects WeChat and enables the HI card row with its question icon. 0 with 5 leaves
     * only the greyed HI card row and selects "type_error".
     */
    @Test
    public void payTypeFlagsChooseTheRowsAndTheDefault() {
        LinearLayout rows = new LinearLayout(app);
        PayTypeController all = new PayTypeController(0x111, 0);
        all.render(app, rows);
        assertEquals(3, rows.getChildCount());
        assertEquals("type_alipay", all.getSelectedType());
        assertFalse("no WeChat client", row(rows, "type_wechat").isEnabled());
        assertFalse("no cards", row(rows, "type_hicard").isEnabled());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing a package with WeChat's name is what the controller takes as a WeChat client
        // being present.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // render adds to the given layout, so it is cleared before each new controller renders.
        rows.removeAllViews();
        PayTypeController weChatAndCards = new PayTypeController(0x110, 2);
        weChatAndCards.render(app, rows);
        assertEquals("type_wechat", weChatAndCards.getSelectedType());
        assertTrue(row(rows, "type_hicard").isEnabled());
        assertEquals(View.VISIBLE, row(rows, "type_hicard").findViewById(R.id.iv_hicard_question).getVisibility());

        rows.removeAllViews();
        PayTypeController none = new PayTypeController(0, 5);
        none.render(app, rows);
        assertEquals("the HI card row stays, greyed", 1, rows.getChildCount());
        assertEquals("type_error", none.getSelectedType());
    }
}
