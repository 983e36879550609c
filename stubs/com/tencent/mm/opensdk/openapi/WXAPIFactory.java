// Stand-in for the WeChat OpenSDK's factory (WeChat is not available here), used by
// ShowOrderPayMentActivity, ShowOrderListActivity and ShowApplyOrderListActivity. registerApp
// accepts any id. sendReq pays nothing: it returns false and nothing follows. Test hook: after
// setNextPayResult(action, errorCode), the next sendReq returns true and then delivers that result
// the way the app receives WeChat results, a local broadcast of the given action with the int
// extra "error_code" (0 paid, -1 failed, -2 cancelled), posted to the main thread. The screens
// listen on "wx.show.pay.result.action" or "wx.pay.result.action".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static String nextAction;
    private static int nextErrorCode;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    /** Test hook: the result the next sendReq delivers (one payment only). */
    public static synchronized void setNextPayResult(String action, int errorCode) {
        nextAction = action;
        nextErrorCode = errorCode;
    }

    private static synchronized Intent takeNextResult() {
        if (nextAction == null) {
            return null;
        }
        Intent intent = new Intent(nextAction);
        intent.putExtra("error_code", nextErrorCode);
        nextAction = null;
        return intent;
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
            final Intent result = takeNextResult();
            if (result == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(result);
                }
            });
            return true;
        }
    }
}
