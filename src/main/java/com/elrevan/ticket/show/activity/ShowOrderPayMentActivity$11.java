/*
 * Handles the WeChat prepay response for one order number. The raw code and message, together with
 * a ReqType "1" map, are passed to dealHooker. If paymentStatus is already 1, the order is treated
 * as paid, and otherwise a local result receiver is registered once and the PayReq is posted to
 * the handler.
 */
package com.elrevan.ticket.show.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.utils.MethodUtils;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.WeChatPayResponse;
import com.elrevan.ticket.show.ShowReportHelper;
import com.elrevan.ticket.utils.StatisticsEventUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

class ShowOrderPayMentActivity$11 extends MyBaseCallback<Object>
{

    final ShowOrderPayMentActivity activity;
    final String orderNo;

    ShowOrderPayMentActivity$11(ShowOrderPayMentActivity showorderpaymentactivity, String s)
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
            // The raw body is read as a Map only to pull out its code and message strings, which
            // default to "" when absent.
            Map map = (Map)response.body();
            Map hashmap = new HashMap<>();
            hashmap.put("ReqType", "1");
            hashmap.put("orderNo", orderNo);
            WeChatPayResponse obj = dealHooker(activity, response.body(), WeChatPayResponse.class,
                MethodUtils.getString(map, "code", ""), MethodUtils.getString(map, "message", ""), true, hashmap);
            if (obj != null && obj.data != null)
            {
                // A paymentStatus of 1 stores orderNo and calls onPaySuccess directly, with no
                // WeChat request sent.
                if (1 == obj.data.paymentStatus)
                {
                    activity.orderNo = orderNo;
                    activity.onPaySuccess();
                } else
                {
                    IntentFilter filter = new IntentFilter("wx.show.pay.result.action");
                    // The receiver is created and registered only while payResultReceiver is null,
                    // so repeated payment attempts reuse one registration on the
                    // "wx.show.pay.result.action" action.
                    if (activity.payResultReceiver == null)
                    {
                        activity.payResultReceiver = activity.new WXPayResultReceiver();
                        LocalBroadcastManager.getInstance(activity).registerReceiver(activity.payResultReceiver, filter);
                    }
                    // The PayReq is built and sent in ShowOrderPayMentActivity$11$1, posted to the
                    // activity's handler; the statistics event is recorded right after the post,
                    // not after the send.
                    activity.handler.post(new ShowOrderPayMentActivity$11$1(this, obj));
                    StatisticsEventUtils.onEvent(activity, ShowReportHelper.LabelId.WECHAT_PAY);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
