package com.elrevan.ticket.show.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.utils.MethodUtils;
import com.elrevan.ticket.show.activity.ShowApplyDetailActivity;

import java.util.Map;

/**
 * Opens the detail screen for the clicked row. Header rows are not Maps and rows without
 * "pk_contest" are ignored, but the analytics event is still sent.
 */
class ShowApplyFragment$3 implements AdapterView.OnItemClickListener {
    final  ShowApplyFragment outer;
    ShowApplyFragment$3 (final ShowApplyFragment fragment) {
        outer = fragment;
    }

    @Override
    @Instrumented
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        try {
            final Object item = parent.getItemAtPosition(position);
            if (item instanceof Map) {
                final String pk_contest = MethodUtils.getString((Map) item, "pk_contest", "");
                if (!TextUtils.isEmpty(pk_contest)) {
                    ShowApplyDetailActivity.start(outer.getHostContext(), pk_contest);
                }
            }
            TCAgent.onEvent(outer.getHostContext(), "contest_item");
        } catch (Exception e) {
        }
    }
}
