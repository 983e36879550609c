/*
 * Binds the order list activity's pull-to-refresh list view by its resource id on inject, and
 * clears that one field on reset.
 */
package com.elrevan.ticket.show.activity;

import butterknife.ButterKnife;

public class ShowOrderListActivity$$ViewInjector<T extends com.elrevan.ticket.show.activity.ShowOrderListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing view, or one that is not a pull-to-refresh list, stops the bind with a message
        // naming lvMyShowOrder.
        target.lvMyShowOrder = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.castView((android.view.View) finder.findRequiredView(source, 2131689683, "field 'lvMyShowOrder'"), 2131689683, "field 'lvMyShowOrder'");
    }

    @Override
    public void reset(T target) {
        target.lvMyShowOrder = null;
    }
}
