package com.elrevan.ticket.show.activity;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.net.MyBaseCallback;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles the delete response for one address.
 */
class ShowDeliveryAddressActivity$5 extends MyBaseCallback<BaseShowResponse> {
    final ShowDeliveryAddressActivity activity;
    final ShowDeliveryAddressInfo info;

    ShowDeliveryAddressActivity$5(ShowDeliveryAddressActivity activity, ShowDeliveryAddressInfo showDeliveryAddressInfo) {
        this.activity = activity;
        this.info = showDeliveryAddressInfo;
    }

    @Override
    public void onResponse(Response<BaseShowResponse> response, Retrofit retrofit) {
        this.activity.loadingView.hide();
        BaseShowResponse baseShowResponse = response.body();
        // Only code "200" counts as success. Any other body, or a null body, leaves the list
        // untouched and shows no message.
        if (baseShowResponse != null && "200".equals(baseShowResponse.getCode())) {
            // Removes the exact object that was passed to deleteAddress, which was taken from this
            // same list.
            this.activity.addresses.remove(this.info);
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A network failure only hides the loading view. The row stays in place.
        this.activity.loadingView.hide();
    }
}
