package com.elrevan.ticket.show.activity;

import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.net.request.UserPDAListResponse;
import com.elrevan.ticket.view.NetLoadingView;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles the address list response.
 */
class ShowDeliveryAddressActivity$7 extends MyBaseCallback<UserPDAListResponse> {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$7(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response<UserPDAListResponse> response, Retrofit retrofit) {
        this.activity.loadingView.hide();
        UserPDAListResponse rsp = response.body();
        // A missing body or missing data is shown as a server error. The rows
        // already shown stay as they were.
        if (rsp == null || rsp.getData() == null || rsp.getData().passportDeliveryAddresss == null) {
            this.activity.loadingView.showError(NetLoadingView.ErrorType.SERVER_ERROR);
            return;
        }
        // Clears and refills the same list object so the adapter and the selection lookup see the
        // new rows.
        this.activity.addresses.clear();
        this.activity.addresses.addAll(rsp.getData().passportDeliveryAddresss);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable t) {
        // Transport failures show the network error view, which offers retry.
        this.activity.loadingView.showError(NetLoadingView.ErrorType.NET_ERROR);
    }
}
