/*
 * Click listener for the view that the injector binds only for clicks, with no field; doClick
 * passes the clicked view to the activity's onClick, behind the debouncing base.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplySubmitActivity$$ViewInjector$3 extends DebouncingOnClickListener {
    final ApplySubmitActivity$$ViewInjector injector;
    final ApplySubmitActivity target;

    ApplySubmitActivity$$ViewInjector$3(ApplySubmitActivity$$ViewInjector injector, ApplySubmitActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
