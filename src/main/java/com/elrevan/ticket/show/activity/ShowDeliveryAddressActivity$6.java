package com.elrevan.ticket.show.activity;

import android.view.View;

/**
 * Retry from the error view reloads the whole list, including the login check.
 */
class ShowDeliveryAddressActivity$6 implements View.OnClickListener {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$6(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadAddressList();
    }
}
