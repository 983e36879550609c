// Stand-in for the WeChat OpenSDK's factory (WeChat is not available here), used by
// ShowOrderPayMentActivity, ShowOrderListActivity, ShowApplyOrderListActivity, WXPayUtils, the pay
// SDK and the app's wxapi.WXPayEntryActivity. It does WeChat's part only. registerApp accepts any
// id. sendReq takes the payment and, as WeChat does when its pay page closes, starts the
// registering app's answer screen <package>.wxapi.WXPayEntryActivity with the answer in the
// intent's extras: int "wx_command_type" (5, a payment), int "wx_err_code", strings
// "wx_prepay_id" and "wx_ext_data" (from the request). handleIntent reads those extras and hands a
// PayResp to the handler's onResp. Nobody pays here: the answer is cancelled (-2) unless a test's
// own call setNextPayResult(errCode) set the next one (0 paid, -1 failed). The old SDK's stand-in
// (com.tencent.mm.sdk) hands its payments to this one.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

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
                    .putExtra("wx_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                    .putExtra("wx_err_code", takeNextErrorCode())
                    .putExtra("wx_prepay_id", req.prepayId)
                    .putExtra("wx_ext_data", req.extData));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("wx_command_type", 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("wx_err_code", CANCELLED);
            resp.prepayId = intent.getStringExtra("wx_prepay_id");
            resp.extData = intent.getStringExtra("wx_ext_data");
            handler.onResp(resp);
            return true;
        }
    }
}
