/*
 * Handles the create-order response. On success, the returned orderNo is kept, every activity in
 * activityStack is finished, and payment starts through WeChat or Alipay depending on
 * playTypeController. A code that fails hiCardIsOk clears the selected hiCard and refreshes the
 * hiCard list, and any other reply only shows its message.
 */
package com.elrevan.ticket.show.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.CreateOrderResponse;
import com.elrevan.ticket.show.util.ToastUtil;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Callback for the create-order request; in each path the loading dialog is dismissed and btnOk is
 * re-enabled first, so the user can submit again.
 */
class ShowOrderPayMentActivity$10 extends MyBaseCallback<Object>
{

    final ShowOrderPayMentActivity activity;

    ShowOrderPayMentActivity$10(ShowOrderPayMentActivity showorderpaymentactivity)
    {
        super();
        activity = showorderpaymentactivity;
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        // Re-enabling the button here keeps the order submittable after a network failure.
        activity.btnOk.setEnabled(true);
        activity.loadingDialog.dismissLoading();
    }

    @Override
    public void onResponse(Response<Object> response, Retrofit retrofit)
    {
        try
        {
            activity.btnOk.setEnabled(true);
            activity.loadingDialog.dismissLoading();
            CreateOrderResponse obj = dealHooker(activity, response.body(), CreateOrderResponse.class);
            // Success needs data with code either null or 0, so a response carrying no code still
            // counts as success.
            if (obj != null && obj.getData() != null && (obj.getData().code == null || obj.getData().code.intValue() == 0))
            {
                activity.orderNo = obj.getData().orderNo;
                // An empty or null orderNo shows a toast and starts no payment, and the activity
                // stack is left untouched.
                if (TextUtils.isEmpty(activity.orderNo))
                {
                    activity.showToast(Integer.valueOf(0x7f080271));
                } else
                {
                    // The stacked activities are finished before payment is requested, so this
                    // happens even when the type matches neither payment branch.
                    for (Activity stackActivity : ShowOrderPayMentActivity.activityStack)
                    {
                        stackActivity.finish();
                    }
                    // Type 1 requests WeChat payment and type 3 requests Alipay; any other type
                    // starts no payment.
                    if (activity.playTypeController.getType() == 1)
                    {
                        ShowOrderPayMentActivity.requestWeChatPay(activity, activity.orderNo, false);
                    } else if (activity.playTypeController.getType() == 3)
                    {
                        ShowOrderPayMentActivity.requestAliPay(activity, activity.orderNo, false);
                    }
                }
            } else if (obj != null && obj.getData() != null && obj.getData().code != null && !obj.getData().hiCardIsOk())
            {
                if (!TextUtils.isEmpty(obj.getData().msg))
                {
                    ToastUtil.show(activity, obj.getData().msg);
                }
                activity.selectedHiCard = null;
                ShowOrderPayMentActivity.refreshHiCard(activity, true, false);
            } else if (obj != null)
            {
                ToastUtil.show(activity, obj.getMessage());
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
