/*
 * Runs on the separate Thread started by ShowOrderPayMentActivity$12. It passes rsaCode to a
 * PayTask for the activity and sends the returned string to aliPayHandler as a Message with what =
 * 1.
 */
package com.elrevan.ticket.show.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class ShowOrderPayMentActivity$12$1
    implements Runnable
{

    final ShowOrderPayMentActivity$12 callback;
    final String rsaCode;

    ShowOrderPayMentActivity$12$1(ShowOrderPayMentActivity$12 payCallback, String s)
    {
        callback = payCallback;
        rsaCode = s;
    }

    @Override
    public void run()
    {
        try
        {
            // The PayTask call happens on this worker thread, and the result reaches the activity
            // only through aliPayHandler's message.
            String s = (new PayTask(callback.activity)).a(rsaCode);
            Message message = new Message();
            message.what = 1;
            message.obj = s;
            callback.activity.aliPayHandler.sendMessage(message);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
