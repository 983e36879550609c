package com.elrevan.ticket.show.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Retry button on the loading view: reloads from page 1 with the loading view shown.
 */
class ShowApplyFragment$1 implements View.OnClickListener {
    final  ShowApplyFragment outer;
    ShowApplyFragment$1 (final ShowApplyFragment fragment) {
        outer = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        outer.page = 1;
        ShowApplyFragment.triggerLoad(outer, true);
    }
}
