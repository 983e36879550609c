/*
 * Handles the response to the confirmation request for ShowOrderPayMentActivity. A failed call or
 * a response without data dismisses the loading dialog and finishes the activity, while usable
 * data is stored in confirmationInfo and bindConfirmationInfo is called to show it.
 */
package com.elrevan.ticket.show.activity;

import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.CarConfirmationResponse;

import retrofit2.Response;
import retrofit2.Retrofit;

class ShowOrderPayMentActivity$1 extends MyBaseCallback<Object>
{

    final ShowOrderPayMentActivity activity;

    ShowOrderPayMentActivity$1(ShowOrderPayMentActivity showorderpaymentactivity)
    {
        super();
        activity = showorderpaymentactivity;
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        activity.loadingDialog.dismissLoading();
        activity.finish();
    }

    @Override
    public void onResponse(Response<Object> response, Retrofit retrofit3)
    {
        activity.loadingDialog.dismissLoading();
        // dealHooker turns the raw body into a CarConfirmationResponse; a null result or null data
        // falls through to finish, so the screen never stays open without confirmation data.
        CarConfirmationResponse confirmationResponse = dealHooker(activity, response.body(), CarConfirmationResponse.class);
        if (confirmationResponse != null && confirmationResponse.data != null)
        {
            activity.confirmationInfo = confirmationResponse.data;
            if (activity.confirmationInfo != null)
            {
                activity.bindConfirmationInfo();
                return;
            }
        }
        activity.finish();
    }
}
