package com.elrevan.ticket.show.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.elrevan.ticket.activity.CityListActivity;

/**
 * City label click: opens the city picker; a change comes back through the city change broadcast.
 */
class ShowApplyFragment$4 implements View.OnClickListener {
    final  ShowApplyFragment outer;
    ShowApplyFragment$4 (final ShowApplyFragment fragment) {
        outer = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        try {
            CityListActivity.start(outer.getActivity(), false);
            TCAgent.onEvent(outer.getActivity(), "app_lbs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
