/*
 * Looks up the delivery-address activity's list, add button and guide layout, stores them in the
 * target's fields, and sends clicks on the guide view to the activity's onClick. reset sets the
 * same three fields back to null. Each lookup is required and throws when the view is absent, so
 * inject must run after the content view is set.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.elrevan.ticket.view.MyCPullToRefreshListView;

public class ShowDeliveryAddressActivity$$ViewInjector<T extends ShowDeliveryAddressActivity> implements ButterKnife.Injector<T> {
    public ShowDeliveryAddressActivity$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.llDeliveryAddress = (MyCPullToRefreshListView)finder.castView((View)finder.findRequiredView(source, 2131689859, "field \'llDeliveryAddress\'"), 2131689859, "field \'llDeliveryAddress\'");
        target.btnAddNew = (Button)finder.castView((View)finder.findRequiredView(source, 2131689857, "field \'btnAddNew\'"), 2131689857, "field \'btnAddNew\'");
        // The guide view is looked up once and kept, because it both fills the field and receives
        // the click listener.
        View view = (View)finder.findRequiredView(source, 2131689698, "field \'IDListGuide\' and method \'onClick\'");
        target.IDListGuide = (LinearLayout)finder.castView(view, 2131689698, "field \'IDListGuide\'");
        view.setOnClickListener(new ShowDeliveryAddressActivity$$ViewInjector$1(this, target));
    }

    @Override
    public void reset(T target) {
        target.llDeliveryAddress = null;
        target.btnAddNew = null;
        target.IDListGuide = null;
    }
}
