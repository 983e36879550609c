// Stand-in for the old WeChat SDK's factory (WeChat is not available here), used by
// ApplyPayActivity. It does WeChat's part only. registerApp accepts any id. sendReq takes the
// payment and, as WeChat does when its pay page closes, starts the registering app's answer screen
// <package>.wxapi.WXPayEntryActivity with the answer in the intent's extras, the same extras as the
// OpenSDK stand-in's (com.tencent.mm.opensdk.openapi.WXAPIFactory), whose handleIntent the app's
// answer screen reads them with: int "wx_command_type" (5, a payment), int "wx_err_code", strings
// "wx_prepay_id" and "wx_ext_data" (from the request). Nobody pays here: the answer is cancelled
// (-2) unless a test's own call setNextPayResult(errCode) set the next one (0 paid, -1 failed).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static final int CANCELLED = -2;
    private static int nextErrorCode = CANCELLED;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    /** Test hook: the answer of the next payment (one payment only). */
    public static synchronized void setNextPayResult(int errorCode) {
        nextErrorCode = errorCode;
    }

    private static synchronized int takeNextErrorCode() {
        int errorCode = nextErrorCode;
        nextErrorCode = CANCELLED;
        return errorCode;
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
            String packageName = context.getPackageName();
            context.startActivity(new Intent().setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("wx_command_type", 5)
                    .putExtra("wx_err_code", takeNextErrorCode())
                    .putExtra("wx_prepay_id", req.prepayId)
                    .putExtra("wx_ext_data", req.extData));
            return true;
        }
    }
}
