/*
 * Closes the owning screen when the title bar back button is tapped, unless shouldBlockFinish
 * returns true, matching the back key handling in BaseActivity.
 */
package com.elrevan.ticket.activity;

import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
    final BaseActivity activity;

    TitleBarBackListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }


    @Override
    public void onClick(View view) {

        if (!activity.shouldBlockFinish()) {
            activity.finish();
        }

    }
}
