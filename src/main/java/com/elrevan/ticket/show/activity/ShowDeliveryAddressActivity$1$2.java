package com.elrevan.ticket.show.activity;

/**
 * Same delayed close, used by the pull-up path.
 */
class ShowDeliveryAddressActivity$1$2 implements java.lang.Runnable {
    final ShowDeliveryAddressActivity$1 listener;

    ShowDeliveryAddressActivity$1$2(ShowDeliveryAddressActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.llDeliveryAddress.onRefreshComplete();
    }
}
