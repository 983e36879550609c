package com.elrevan.ticket.show.activity;

import android.content.DialogInterface;

import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;
import com.elrevan.ticket.show.util.ToastUtil;

class ShowDeliveryAddressActivity$9 implements DialogInterface.OnClickListener {
    final ShowDeliveryAddressActivity activity;
    final ShowDeliveryAddressInfo info;

    ShowDeliveryAddressActivity$9(ShowDeliveryAddressActivity showDeliveryAddressActivity, ShowDeliveryAddressInfo showDeliveryAddressInfo) {
        this.activity = showDeliveryAddressActivity;
        this.info = showDeliveryAddressInfo;
    }

    /**
     * Only synchronous exceptions while building the request reach this catch. Network failures
     * arrive later in the delete callback.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.activity.deleteAddress(this.info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(this.activity, "删除失败");
        }
        // The dialog is dismissed on both success and failure paths.
        dialog.dismiss();
    }
}
