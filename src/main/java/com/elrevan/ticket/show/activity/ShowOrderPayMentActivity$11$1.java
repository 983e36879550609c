/*
 * Builds a PayReq from the WeChat pay response data and sends it through the activity's wxApi,
 * after registering the app id the response supplies. The activity's handler runs it, and any
 * exception is printed and dropped.
 */
package com.elrevan.ticket.show.activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.elrevan.ticket.net.request.WeChatPayResponse;

import java.math.BigDecimal;

class ShowOrderPayMentActivity$11$1
    implements Runnable
{

    final ShowOrderPayMentActivity$11 callback;
    final WeChatPayResponse response;

    ShowOrderPayMentActivity$11$1(ShowOrderPayMentActivity$11 payCallback, WeChatPayResponse wechatpayresponse)
    {
        callback = payCallback;
        response = wechatpayresponse;
    }

    @Override
    public void run()
    {
        try
        {
            callback.activity.wxApi.registerApp(response.data.appid);
            PayReq payreq = new PayReq();
            payreq.appId = response.data.appid;
            payreq.partnerId = response.data.partnerid;
            payreq.prepayId = response.data.prepayid;
            payreq.packageValue = "Sign=WXPay";
            payreq.nonceStr = response.data.noncestr;
            // toPlainString writes the timestamp without exponent notation, so a value such as
            // 1.7E9 becomes 1700000000.
            payreq.timeStamp = (new BigDecimal(response.data.timestamp)).toPlainString();
            payreq.sign = response.data.sign;
            // extData carries the fixed tag "show" along with the request.
            payreq.extData = "show";
            callback.activity.wxApi.sendReq(payreq);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
