/*
 * Handles the Alipay prepay response for one order number, in the same way as the WeChat callback
 * but with ReqType "2". When paymentStatus is 1, the order is treated as paid and onPaySuccess is
 * called. Otherwise rsa_code is handed to ShowOrderPayMentActivity$12$1 on a new Thread.
 */
package com.elrevan.ticket.show.activity;

import com.utils.MethodUtils;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.AlipayResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

class ShowOrderPayMentActivity$12 extends MyBaseCallback<Object>
{

    final ShowOrderPayMentActivity activity;
    final String orderNo;

    ShowOrderPayMentActivity$12(ShowOrderPayMentActivity showorderpaymentactivity, String s)
    {
        super();
        activity = showorderpaymentactivity;
        orderNo = s;
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        activity.loadingDialog.dismissLoading();
    }

    @Override
    public void onResponse(Response<Object> response, Retrofit retrofit)
    {
        try
        {
            activity.loadingDialog.dismissLoading();
            Map map = (Map)response.body();
            Map hashmap = new HashMap<>();
            // ReqType "2" here, against "1" in the WeChat callback, tells dealHooker which payment
            // request the response belongs to.
            hashmap.put("ReqType", "2");
            hashmap.put("orderNo", orderNo);
            AlipayResponse obj = dealHooker(activity, response.body(), AlipayResponse.class,
                MethodUtils.getString(map, "code", ""), MethodUtils.getString(map, "message", ""), true, hashmap);
            if (obj != null && obj.data != null)
            {
                // paymentStatus 1 skips Alipay entirely and completes the order through
                // onPaySuccess.
                if (1 == obj.data.paymentStatus)
                {
                    activity.orderNo = orderNo;
                    activity.onPaySuccess();
                } else
                {
                    // A fresh Thread is started for each response, so the PayTask work stays off
                    // the thread running this callback.
                    String rsaCode = obj.data.rsa_code;
                    (new Thread(new ShowOrderPayMentActivity$12$1(this, rsaCode))).start();
                }
            }
        }
        catch (Exception exception)
        {
            // Exceptions from parsing or starting the thread are only printed; the loading dialog
            // was already dismissed above.
            exception.printStackTrace();
        }
    }
}
