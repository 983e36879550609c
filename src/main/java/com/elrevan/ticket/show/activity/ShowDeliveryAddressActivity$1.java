package com.elrevan.ticket.show.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShowDeliveryAddressActivity$1 implements PullToRefreshBase.OnRefreshListener2 {
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$1(ShowDeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        try {
            this.activity.refresh();
            this.activity.llDeliveryAddress.postDelayed(new ShowDeliveryAddressActivity$1$1(this), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        try {
            this.activity.llDeliveryAddress.onRefreshComplete();
            this.activity.refresh();
            this.activity.llDeliveryAddress.postDelayed(new ShowDeliveryAddressActivity$1$2(this), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
