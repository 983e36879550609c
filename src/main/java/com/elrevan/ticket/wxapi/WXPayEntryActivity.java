package com.elrevan.ticket.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elrevan.paysdk.ElrevanPay;
import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.business.utils.WXPayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's result screen: WeChat starts it with its answer when its pay page closes. The pay answer
 * goes to the screens as the local broadcasts they listen for, with the int extra "error_code"
 * (0 paid, -1 failed, -2 cancelled), and the screen finishes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // WeChat's answer arrives in the intent, and handleIntent calls onReq or onResp back on
        // this screen.
        WXAPIFactory.createWXAPI(this, WXPayUtils.WX_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers other than pay do nothing but finish the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The order pay, sign-up pay and sign-up order list screens hear the first, the ticket
            // order list and AppPayUtils the second, the pay SDK its own.
            String[] actions = {"wx.show.pay.result.action", "wx.pay.result.action", ElrevanPay.WX_PAY_RESULT_ACTION};
            for (String action : actions) {
                // resp.errCode is passed on as it came.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action).putExtra("error_code", resp.errCode));
            }
        }
        // Finishes in every case, so this screen never stays open.
        finish();
    }
}
