/*
 * Fills the activity's view fields from a layout source and wires three views to the activity's
 * onClick. inject looks each view up by resource ID through ButterKnife's Finder, casts it to the
 * field's type and stores it; reset nulls the same fields. findRequiredView fails with the given
 * description when a view is absent, so inject must run once the layout is in place. Each listener
 * is one of the numbered classes, which forward clicks to onClick.
 */
package com.elrevan.ticket.show.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ApplySubmitActivity$$ViewInjector<T extends ApplySubmitActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // submitView is declared as a plain View, so it needs no cast, and its listener is
        // attached right after the lookup.
        target.submitView = finder.findRequiredView(source, 2131427399, "field 'submitView' and method 'onClick'");
        target.submitView.setOnClickListener(new ApplySubmitActivity$$ViewInjector$1(this, target));
        target.customLineView = (LinearLayout) finder.castView(finder.findRequiredView(source, 2131427412, "field 'customLineView'"), 2131427412, "field 'customLineView'");
        target.proName = (TextView) finder.castView(finder.findRequiredView(source, 2131428170, "field 'proName'"), 2131428170, "field 'proName'");
        target.typeName = (TextView) finder.castView(finder.findRequiredView(source, 2131427393, "field 'typeName'"), 2131427393, "field 'typeName'");
        target.itemPrice = (TextView) finder.castView(finder.findRequiredView(source, 2131427394, "field 'itemPrice'"), 2131427394, "field 'itemPrice'");
        target.proStatus = (TextView) finder.castView(finder.findRequiredView(source, 2131428172, "field 'proStatus'"), 2131428172, "field 'proStatus'");
        target.proAddress = (TextView) finder.castView(finder.findRequiredView(source, 2131428174, "field 'proAddress'"), 2131428174, "field 'proAddress'");
        target.proTime = (TextView) finder.castView(finder.findRequiredView(source, 2131428175, "field 'proTime'"), 2131428175, "field 'proTime'");
        target.tvShowOrderDeliveryName = (TextView) finder.castView(finder.findRequiredView(source, 2131427407, "field 'tvShowOrderDeliveryName'"), 2131427407, "field 'tvShowOrderDeliveryName'");
        target.tvShowOrderDeliveryPhone = (TextView) finder.castView(finder.findRequiredView(source, 2131427408, "field 'tvShowOrderDeliveryPhone'"), 2131427408, "field 'tvShowOrderDeliveryPhone'");
        // One lookup feeds both the field and the listener, so the click binding lands on the same
        // view that is stored in the field.
        View view = finder.findRequiredView(source, 2131427411, "field 'tvShowOrderDeliveryAddress' and method 'onClick'");
        target.tvShowOrderDeliveryAddress = (TextView) finder.castView(view, 2131427411, "field 'tvShowOrderDeliveryAddress'");
        view.setOnClickListener(new ApplySubmitActivity$$ViewInjector$2(this, target));
        target.addressLine = (LinearLayout) finder.castView(finder.findRequiredView(source, 2131427405, "field 'addressLine'"), 2131427405, "field 'addressLine'");
        // This view is bound only for clicks; no field keeps it, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, 2131427404, "method 'onClick'");
        view.setOnClickListener(new ApplySubmitActivity$$ViewInjector$3(this, target));
    }

    /**
     * Clears exactly the fields inject assigned; the click listeners stay on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.submitView = null;
        target.customLineView = null;
        target.proName = null;
        target.typeName = null;
        target.itemPrice = null;
        target.proStatus = null;
        target.proAddress = null;
        target.proTime = null;
        target.tvShowOrderDeliveryName = null;
        target.tvShowOrderDeliveryPhone = null;
        target.tvShowOrderDeliveryAddress = null;
        target.addressLine = null;
    }
}
