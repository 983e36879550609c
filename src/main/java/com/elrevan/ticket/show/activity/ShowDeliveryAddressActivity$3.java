package com.elrevan.ticket.show.activity;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.show.ShowReportHelper;

class ShowDeliveryAddressActivity$3 implements SwipeMenuListView.OnMenuItemClickListener {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$3(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 opens the detail screen, and any other index asks to delete. The swipe position
        // is used directly as the list index.
        if (index == 0) {
            TCAgent.onEvent(this.activity, ShowReportHelper.LabelId.showAddressManageClickItem);
            Intent intent1 = new Intent(this.activity, ShowMyDeliveryDetailActivity.class);
            intent1.putExtra("show_my_delivery_detail_extra", this.activity.addresses.get(position));
            // The detail screen's 5003 result triggers a reload in onActivityResult.
            this.activity.startActivityForResult(intent1, 5002);
        } else {
            this.activity.showDeleteDialog(this.activity.addresses.get(position));
        }
    }
}
