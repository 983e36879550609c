/*
 * Gets payment parameters for an order from the server, hands them to a payment SDK and reports
 * the outcome. For Alipay, the signed order string runs through PayTask on a new thread, because
 * that call blocks until the user finishes; the result comes back through mainHandler. For WeChat,
 * a local broadcast receiver is registered before the request goes out, and the first broadcast it
 * receives decides success or failure. Network errors and empty answers both end in onFailure with
 * an empty message.
 */
package com.elrevan.ticket.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elrevan.paysdk.beans.AliPayResult;
import com.elrevan.ticket.business.utils.WXPayUtils;
import com.elrevan.ticket.net.ApiManager;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.WYSignConstructor;
import com.elrevan.ticket.net.request.AlipayRequest;
import com.elrevan.ticket.net.request.AlipayResponse;
import com.elrevan.ticket.net.request.WeChatPayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Pays an existing order by its number for a web page ("wssport://appPay"): pay goes through
 * Alipay (payMode 1), payAlternative through WeChat (payMode 2), each with the order pay endpoint
 * of its kind. The answer reaches AppPayBack on the main thread.
 */
public class AppPayUtils {

    public interface AppPayBack {
        void onSuccess(String tipMsg);

        void onFailure(String tipMsg);
    }

    /**
     * It is bound to the main looper when the object is built, so Alipay's result, computed on a
     * worker thread, reaches AppPayBack on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(final Activity activity, final String orderNo, final AppPayBack back) {
        AlipayRequest request = new AlipayRequest();
        ApiManager.getAPIService().postAlipay(orderNo, request.toMap(), request.getSign())
                .enqueue(new MyBaseCallback<Object>() {
                    @Override
                    public void onFailure(Throwable t) {
                        back.onFailure("");
                    }

                    @Override
                    public void onResponse(Response<Object> response, Retrofit retrofit) {
                        // baseDeal turns the body into an AlipayResponse. A null result or missing
                        // data is reported as a failure with no message.
                        AlipayResponse res = baseDeal(activity, response.body(), AlipayResponse.class, true);
                        if (res == null || res.data == null) {
                            back.onFailure("");
                            return;
                        }
                        // rsa_code is the signed order string that the Alipay SDK takes as input.
                        final String orderInfo = res.data.rsa_code;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.pay blocks until the Alipay screen returns, which is why
                                // it runs off the main thread.
                                final AliPayResult result = new AliPayResult(new PayTask(activity).pay(orderInfo, true));
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Alipay's status "9000" means success. Any other status,
                                        // a cancel included, goes to onFailure; both paths pass on
                                        // the SDK's memo text.
                                        if (TextUtils.equals(result.getResultStatus(), "9000")) {
                                            back.onSuccess(result.getMemo());
                                        } else {
                                            back.onFailure(result.getMemo());
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });
    }

    public void payAlternative(final Activity activity, String orderNo, final AppPayBack back) {
        // There are no body parameters: the order number travels in the call, and the signature is
        // made over this empty map.
        Map<String, String> params = new HashMap<String, String>();
        ApiManager.getAPIService().postWeChatPay(orderNo, params, WYSignConstructor.getDefaultSigner().getSignByMap(params))
                .enqueue(new MyBaseCallback<Object>() {
                    @Override
                    public void onFailure(Throwable t) {
                        back.onFailure("");
                    }

                    @Override
                    public void onResponse(Response<Object> response, Retrofit retrofit) {
                        WeChatPayResponse res = baseDeal(activity, response.body(), WeChatPayResponse.class, true);
                        if (res == null || res.data == null) {
                            back.onFailure("");
                            return;
                        }
                        // WeChat answers through its result screen's broadcast, once.
                        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
                        // The receiver is registered before sendPayReq so that a quick answer is
                        // not missed. It unregisters itself first, so one pay call gets one
                        // callback.
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                manager.unregisterReceiver(this);
                                // A missing error_code reads as -1 and counts as failure; only 0
                                // is success.
                                if (intent.getIntExtra("error_code", -1) == 0) {
                                    back.onSuccess("");
                                } else {
                                    back.onFailure("");
                                }
                            }
                        };
                        manager.registerReceiver(receiver, new IntentFilter("wx.pay.result.action"));
                        PayReq req = new PayReq();
                        req.appId = res.data.appid;
                        req.partnerId = res.data.partnerid;
                        req.prepayId = res.data.prepayid;
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = res.data.noncestr;
                        // The timestamp is written out without an exponent, e.g. "1.5E9" becomes
                        // "1500000000", so the field carries plain digits.
                        req.timeStamp = new BigDecimal(res.data.timestamp).toPlainString();
                        req.sign = res.data.sign;
                        // WeChat not reached (not installed): no answer will come.
                        if (!WXPayUtils.getInstance(activity).sendPayReq(req)) {
                            manager.unregisterReceiver(receiver);
                            back.onFailure("");
                        }
                    }
                });
    }
}
