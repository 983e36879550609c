/*
 * Click listener for the activity's submit view: the DebouncingOnClickListener base filters rapid
 * repeat clicks, and each click that gets through is passed, with its view, to the target's
 * onClick.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplySubmitActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final ApplySubmitActivity$$ViewInjector injector;
    final ApplySubmitActivity target;

    ApplySubmitActivity$$ViewInjector$1(ApplySubmitActivity$$ViewInjector injector, ApplySubmitActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
