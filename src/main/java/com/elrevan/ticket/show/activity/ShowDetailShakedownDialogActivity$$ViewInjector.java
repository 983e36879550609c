/*
 * Looks up the title, message and OK TextViews of the shakedown dialog activity and stores them in
 * its fields; reset sets all three back to null. Each lookup is required, so inject throws when
 * any of the views is absent, and it must run after setContentView.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ShowDetailShakedownDialogActivity$$ViewInjector<T extends ShowDetailShakedownDialogActivity> implements ButterKnife.Injector<T> {
    public ShowDetailShakedownDialogActivity$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvDialogTitle = (TextView)finder.castView((View)finder.findRequiredView(source, 2131690331, "field \'tvDialogTitle\'"), 2131690331, "field \'tvDialogTitle\'");
        target.tvDialogTxt = (TextView)finder.castView((View)finder.findRequiredView(source, 2131689923, "field \'tvDialogTxt\'"), 2131689923, "field \'tvDialogTxt\'");
        target.tvDialogOk = (TextView)finder.castView((View)finder.findRequiredView(source, 2131690332, "field \'tvDialogOk\'"), 2131690332, "field \'tvDialogOk\'");
    }

    @Override
    public void reset(T target) {
        target.tvDialogTitle = null;
        target.tvDialogTxt = null;
        target.tvDialogOk = null;
    }
}
