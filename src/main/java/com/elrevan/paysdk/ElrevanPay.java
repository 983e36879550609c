/*
 * Runs one payment against the pay gateway and reports its outcome through finish. pay posts the
 * order to the payment-support address and shows a dialog of the pay types the answer allows. On
 * confirm, the dialog sets the bean's paymentType (and, for a card, its card id) and calls
 * payWithType. payWithType posts to the pay address and branches on that paymentType to the
 * Alipay, WeChat or HI card path. The constructor fills the static settings, Config's addresses
 * and the HttpManager, so it has to run before either pay method.
 */
package com.elrevan.paysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrevan.paysdk.adapter.BaseController;
import com.elrevan.paysdk.adapter.HiCardsController;
import com.elrevan.paysdk.adapter.PayTypeController;
import com.elrevan.paysdk.beans.AliPayResult;
import com.elrevan.paysdk.beans.PayBean;
import com.elrevan.paysdk.beans.PayInitBean;
import com.elrevan.paysdk.beans.PaymentTypeBean;
import com.elrevan.paysdk.beans.WSPayResult;
import com.elrevan.paysdk.net.HttpManager;
import com.elrevan.paysdk.net.callback.Callback;
import com.elrevan.paysdk.net.request.ElreVanPayRequest;
import com.elrevan.paysdk.net.request.PaymentSupportRequest;
import com.elrevan.paysdk.net.response.AliPayResponse;
import com.elrevan.paysdk.net.response.HicardPayResponse;
import com.elrevan.paysdk.net.response.PaymentSupportResponse;
import com.elrevan.paysdk.net.response.WechatPayResponse;
import com.elrevan.paysdk.utils.JsonParser;
import com.elrevan.paysdk.utils.MethodUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay SDK's entry. pay asks the gateway which pay types the order may use, lets the user pick
 * one (and for a HI card the card) in a dialog, and pays with it; payWithType pays at once with
 * the bean's paymentType. The gateway answers what the pay type needs: WeChat's request, the
 * Alipay order, or the HI card's payment. The listener gets one WSPayResult on the main thread.
 */
public class ElrevanPay {

    /**
     * The host's WeChat result screen sends this local broadcast with the int extra "error_code"
     * (0 paid, -2 cancelled, anything else failed).
     */
    public static final String WX_PAY_RESULT_ACTION = "com.elrevan.paysdk.WX_PAY_RESULT";

    /**
     * Each flag is a separate bit, so showPayTypeDialog can OR them into one int for
     * PayTypeController; WeChat plus HI card gives 0x110.
     */
    private static final int PAY_FLAG_WECHAT = 0x10;
    private static final int PAY_FLAG_ALIPAY = 0x1;
    private static final int PAY_FLAG_HICARD = 0x100;

    // The signer and the request headers read the last started payment's settings.
    private static PayInitBean payInitBean;

    private final Activity activity;
    private final PayListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first finish and never cleared, so each instance reports at most one result. A
     * second payment needs a new ElrevanPay.
     */
    private boolean finished;

    public ElrevanPay(Activity activity, PayInitBean initBean, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The field is static, so making another ElrevanPay replaces the settings that a() and
        // payByWechat read, for every instance.
        payInitBean = initBean;
        // Setting these up here lets pay and payWithType later use Config's URLs and the
        // no-argument HttpManager.getInstance().
        Config.init(activity);
        HttpManager.getInstance(activity).init(activity);
    }

    /**
     * The settings of the last ElrevanPay made, or null before the first.
     */
    public static PayInitBean a() {
        return payInitBean;
    }

    public void pay(final PayBean bean) {
        HttpManager.getInstance().sendHttpRequest(Config.PAYMENT_SUPPORT_URL, new PaymentSupportRequest(bean),
                HttpManager.POST, new Callback() {
                    @Override
                    public void onComplete(boolean success, String json, String message) {
                        // A failed request and unparsable JSON both leave response null. Either
                        // one ends the payment as an error with payMode -1, since no type has been
                        // chosen yet.
                        PaymentSupportResponse response = success
                                ? JsonParser.fromJson(json, PaymentSupportResponse.class) : null;
                        if (response == null || response.data == null) {
                            finish(WSPayResult.PAYTYPE_ERROR, -1, message, null);
                            return;
                        }
                        showPayTypeDialog(bean, response.data);
                    }
                });
    }

    public void payWithType(final PayBean bean) {
        HttpManager.getInstance().sendHttpRequest(Config.PAY_URL, new ElreVanPayRequest(bean), HttpManager.POST,
                new Callback() {
                    @Override
                    public void onComplete(boolean success, String json, String message) {
                        // The type is read from the bean when the answer arrives; the dialog or
                        // the caller must set it before payWithType.
                        int type = bean.getPaymentType();
                        if (!success) {
                            finish(WSPayResult.PAYTYPE_ERROR, type, message, null);
                        } else if (type == PayBean.PaymentTypeALI) {
                            payByAlipay(JsonParser.fromJson(json, AliPayResponse.class));
                        } else if (type == PayBean.PaymentTypeWX) {
                            payByWechat(JsonParser.fromJson(json, WechatPayResponse.class));
                        } else if (type == PayBean.PaymentTypeHI) {
                            paidByHicard(JsonParser.fromJson(json, HicardPayResponse.class));
                        } else {
                            finish(WSPayResult.PAYTYPE_ERROR, type, message, null);
                        }
                    }
                });
    }

    /**
     * The pay types first; the HI card row leads on to the list of cards. Closing the dialog
     * cancels the payment.
     */
    private void showPayTypeDialog(final PayBean bean, List<PaymentSupportResponse.Payment> payments) {
        // Cards are pooled from every HI card entry. An entry whose paymentType parses to none of
        // the three types adds no flag.
        int flags = 0;
        final List<PaymentTypeBean.Card> cards = new ArrayList<>();
        for (PaymentSupportResponse.Payment payment : payments) {
            int type = MethodUtils.parseInt(payment.paymentType, -1);
            if (type == PayBean.PaymentTypeWX) {
                flags |= PAY_FLAG_WECHAT;
            } else if (type == PayBean.PaymentTypeALI) {
                flags |= PAY_FLAG_ALIPAY;
            } else if (type == PayBean.PaymentTypeHI) {
                flags |= PAY_FLAG_HICARD;
                if (payment.cards != null) {
                    cards.addAll(payment.cards);
                }
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The amount shown is getMoneyBaseFen divided by 100 and formatted: 1999 shows as "19.99",
        // 1500 as "15".
        dialog.setContentView(R.layout.ws_pay_dialog);
        ((TextView) dialog.findViewById(R.id.ws_pay_tv_amount)).setText(activity.getString(R.string.ws_pay_amount,
                MethodUtils.formatPrice(bean.getMoneyBaseFen() / 100d, null)));
        final TextView titleView = (TextView) dialog.findViewById(R.id.ws_pay_tv_title);
        final ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ws_pay_container);
        // A one-element array, so the anonymous click listener can swap the controller from the
        // pay-type list to the card list.
        final BaseController[] controller = {new PayTypeController(flags, cards.size())};
        controller[0].render(activity, container);
        // Only cancel() reaches this, for example from the close button below or the back key.
        // dismiss() does not, so the confirm paths that dismiss never report a cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish(WSPayResult.PAYTYPE_CANCEL, -1, activity.getString(R.string.ws_pay_msg_cancel), null);
            }
        });
        dialog.findViewById(R.id.ws_pay_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.ws_pay_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the card list, "selected_error" leaves the dialog open and sends nothing; any
                // other value is taken as the card id.
                String selected = controller[0].getSelectedType();
                if (controller[0] instanceof HiCardsController) {
                    if (!"selected_error".equals(selected)) {
                        dialog.dismiss();
                        bean.setPaymentType(PayBean.PaymentTypeHI);
                        bean.setCardId(selected);
                        payWithType(bean);
                    }
                } else if ("type_hicard".equals(selected)) {
                    container.removeAllViews();
                    titleView.setText(R.string.ws_pay_hicard_title);
                    controller[0] = new HiCardsController(cards);
                    controller[0].render(activity, container);
                } else if ("type_wechat".equals(selected) || "type_alipay".equals(selected)) {
                    // Dismiss rather than cancel, so the cancel listener does not end the payment
                    // before payWithType runs.
                    dialog.dismiss();
                    bean.setPaymentType("type_wechat".equals(selected) ? PayBean.PaymentTypeWX : PayBean.PaymentTypeALI);
                    payWithType(bean);
                }
            }
        });
        dialog.show();
    }

    /**
     * Alipay's client runs off the main thread: 9000 is paid, 6001 cancelled, anything else failed.
     */
    private void payByAlipay(AliPayResponse response) {
        // tradeNo is what PayTask receives as its order info. Without it the payment fails at
        // once, before any thread starts.
        if (response == null || response.data == null || TextUtils.isEmpty(response.data.tradeNo)) {
            finish(WSPayResult.PAYTYPE_ERROR, PayBean.PaymentTypeALI, null, null);
            return;
        }
        final String orderInfo = response.data.tradeNo;
        // PayTask.pay blocks until Alipay's flow ends, so it runs on a new thread. The result is
        // posted back through mainHandler, which keeps finish and the listener on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AliPayResult result = new AliPayResult(new PayTask(activity).pay(orderInfo, true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.getResultStatus();
                        int payStatus = "9000".equals(status) ? WSPayResult.PAYTYPE_SUCCESS
                                : "6001".equals(status) ? WSPayResult.PAYTYPE_CANCEL : WSPayResult.PAYTYPE_ERROR;
                        finish(payStatus, PayBean.PaymentTypeALI, result.getMemo(), null);
                    }
                });
            }
        }).start();
    }

    /**
     * Hands the gateway's request to WeChat; its result comes back as WX_PAY_RESULT_ACTION. When
     * WeChat does not take the request, the payment has failed.
     */
    private void payByWechat(WechatPayResponse response) {
        if (response == null || response.data == null) {
            finish(WSPayResult.PAYTYPE_ERROR, PayBean.PaymentTypeWX, null, null);
            return;
        }
        // The app id comes from the static settings, which belong to the last ElrevanPay made.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payInitBean.wxAppId);
        api.registerApp(payInitBean.wxAppId);
        PayReq req = new PayReq();
        req.appId = response.data.appid;
        req.partnerId = response.data.partnerid;
        req.prepayId = response.data.prepayid;
        req.nonceStr = response.data.noncestr;
        req.timeStamp = response.data.timestamp;
        req.packageValue = response.data.packageStr;
        req.sign = response.data.sign;
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // The receiver unregisters itself on the first broadcast, so only one WeChat result is
        // handled. A missing "error_code" reads as -1, which counts as failed.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.unregisterReceiver(this);
                int code = intent.getIntExtra("error_code", -1);
                finish(code == 0 ? WSPayResult.PAYTYPE_SUCCESS : code == -2 ? WSPayResult.PAYTYPE_CANCEL
                        : WSPayResult.PAYTYPE_ERROR, PayBean.PaymentTypeWX, null, null);
            }
        };
        // The receiver is registered before sendReq, so a result broadcast cannot arrive before
        // anything listens for it.
        broadcasts.registerReceiver(receiver, new IntentFilter(WX_PAY_RESULT_ACTION));
        if (!api.sendReq(req)) {
            // Unregistering here means a broadcast arriving later is not heard, because this
            // payment has already failed.
            broadcasts.unregisterReceiver(receiver);
            finish(WSPayResult.PAYTYPE_ERROR, PayBean.PaymentTypeWX, activity.getString(R.string.ws_pay_msg_wx_unavailable), null);
        }
    }

    /**
     * The gateway has taken the payment from the card.
     */
    private void paidByHicard(HicardPayResponse response) {
        if (response == null || response.data == null) {
            finish(WSPayResult.PAYTYPE_ERROR, PayBean.PaymentTypeHI, null, null);
            return;
        }
        // A raw map keyed by WSPayResult's constants. It is the only path in this class that
        // passes data to finish.
        Map data = new HashMap();
        data.put(WSPayResult.RESULT_EXTRA_TRANSACTION_ID, response.data.transactionId);
        data.put(WSPayResult.RESULT_EXTRA_CARDId, response.data.cardId);
        data.put(WSPayResult.RESULT_EXTRA_MOBILE, response.data.mobile);
        finish(WSPayResult.PAYTYPE_SUCCESS, PayBean.PaymentTypeHI, null, data);
    }

    /**
     * Hands one result to the listener; a second one is dropped. Without a message the status's
     * own text is used.
     */
    private void finish(int status, int payMode, String message, Map data) {
        if (finished) {
            return;
        }
        finished = true;
        WSPayResult result = new WSPayResult();
        result.payResultStatus = status;
        result.payMode = payMode;
        result.data = data;
        // HttpManager.ERROR is treated like an empty message and replaced by the string resource
        // that matches the status.
        if (TextUtils.isEmpty(message) || HttpManager.ERROR.equals(message)) {
            result.setMessage(activity, status == WSPayResult.PAYTYPE_SUCCESS ? R.string.ws_pay_msg_success
                    : status == WSPayResult.PAYTYPE_CANCEL ? R.string.ws_pay_msg_cancel : R.string.ws_pay_msg_error);
        } else {
            result.message = message;
        }
        // With no listener the result is built and dropped, but finished stays set.
        if (listener != null) {
            listener.onPayResult(result);
        }
    }
}
