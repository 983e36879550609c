/*
 * Click listener attached to the view stored in tvShowOrderDeliveryAddress; once the debouncing
 * base lets a click through, doClick hands that view to the target activity's onClick.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplySubmitActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final ApplySubmitActivity$$ViewInjector injector;
    final ApplySubmitActivity target;

    ApplySubmitActivity$$ViewInjector$2(ApplySubmitActivity$$ViewInjector injector, ApplySubmitActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
