package com.elrevan.ticket.show.activity;

import android.content.DialogInterface;

/**
 * Cancel just closes the dialog. Nothing is sent.
 */
class ShowDeliveryAddressActivity$8 implements DialogInterface.OnClickListener {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$8(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
