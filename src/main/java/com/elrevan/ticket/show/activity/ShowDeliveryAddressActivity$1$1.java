package com.elrevan.ticket.show.activity;

/**
 * Closes the pull-down header shortly after a refresh starts, without waiting for the request to
 * finish.
 */
class ShowDeliveryAddressActivity$1$1 implements java.lang.Runnable {
    final ShowDeliveryAddressActivity$1 listener;

    ShowDeliveryAddressActivity$1$1(ShowDeliveryAddressActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.llDeliveryAddress.onRefreshComplete();
    }
}
