package com.elrevan.ticket.show.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.show.ShowReportHelper;

class ShowDeliveryAddressActivity$4 implements AdapterView.OnItemClickListener {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$4(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Intent intent = new Intent();
        // The list reports positions counting one leading header row, so the data index is
        // position - 1. For example, the first address arrives as position 1.
        intent.putExtra("show_my_delivery_detail_extra", this.activity.addresses.get(position - 1));
        // 3000 is the same result code exitWithResult uses for a chosen address.
        this.activity.setResult(3000, intent);
        TCAgent.onEvent(this.activity, ShowReportHelper.LabelId.showAddressManageClickItem);
        this.activity.finish();
    }
}
