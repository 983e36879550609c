package com.elrevan.ticket.activity;

import android.view.View;

import com.elrevan.ticket.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Shared click listener for the three title bar views, sending each click to the matching
 * overridable hook in the activity.
 */
class WYBaseTitleActivity$1 implements View.OnClickListener {
    final WYBaseTitleActivity activity;

    WYBaseTitleActivity$1(WYBaseTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hook runs before dispatch so every click is recorded, including ids that fall
        // to default.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.activity_title_bar_left: /*2131428640*/
                this.activity.onTitlebarLeftButtonClick(v);
                return;
            case R.id.activity_title_bar_title: /*2131427491*/
                this.activity.onTitleBarClick(v);
                return;
            case R.id.activity_title_bar_right: /*2131428838*/
                this.activity.onTitleBarRightButtonClick(v);
                return;
            default:
                return;
        }
    }
}
