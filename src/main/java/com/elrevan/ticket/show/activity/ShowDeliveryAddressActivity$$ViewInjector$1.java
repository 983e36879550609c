/*
 * Passes a click on the guide view, once the debouncing base class lets it through, to the
 * activity's onClick, which chooses its action by the clicked view's id.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowDeliveryAddressActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final ShowDeliveryAddressActivity$$ViewInjector injector;
    final ShowDeliveryAddressActivity activity;

    ShowDeliveryAddressActivity$$ViewInjector$1(ShowDeliveryAddressActivity$$ViewInjector injector, ShowDeliveryAddressActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
