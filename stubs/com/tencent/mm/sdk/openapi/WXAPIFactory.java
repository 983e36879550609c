// Stand-in for the old WeChat SDK's factory (WeChat is not available here), used by
// ApplyPayActivity. It does WeChat's part only. registerApp accepts any id. sendReq hands the
// payment to the OpenSDK stand-in (com.tencent.mm.opensdk.openapi.WXAPIFactory), which starts the
// app's answer screen wxapi.WXPayEntryActivity, cancelled (-2) unless a test's own call to that
// stand-in's setNextPayResult(errCode) set the next answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(PayReq req) {
            com.tencent.mm.opensdk.modelpay.PayReq payment = new com.tencent.mm.opensdk.modelpay.PayReq();
            payment.prepayId = req.prepayId;
            payment.extData = req.extData;
            return com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, null).sendReq(payment);
        }
    }
}
