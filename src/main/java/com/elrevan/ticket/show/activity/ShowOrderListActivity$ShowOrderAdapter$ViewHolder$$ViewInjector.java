/*
 * Looks up the fifteen views of one order-list row and stores each on the row's holder, then
 * clears every one of those fields on reset. The source passed in is the inflated row view that
 * the holder's constructor receives. All lookups are required, so a row layout that lacks any of
 * these ids stops the bind with an error naming the field. The adapter then reads these fields
 * directly to fill the row and attach its click handlers.
 */
package com.elrevan.ticket.show.activity;

import butterknife.ButterKnife;

public class ShowOrderListActivity$ShowOrderAdapter$ViewHolder$$ViewInjector<T extends com.elrevan.ticket.show.activity.ShowOrderListActivity.ShowOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each view except orderBtnLine is found and then cast to the field's declared type. A view of
     * another class under one of these ids therefore fails here, with the field named, and not
     * later inside the adapter.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvOrderShowName = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690358, "field 'tvOrderShowName'"), 2131690358, "field 'tvOrderShowName'");
        target.ivOrderShowImg = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690357, "field 'ivOrderShowImg'"), 2131690357, "field 'ivOrderShowImg'");
        target.tvOrderVenueName = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690359, "field 'tvOrderVenueName'"), 2131690359, "field 'tvOrderVenueName'");
        target.tvOrderInfo = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690361, "field 'tvOrderInfo'"), 2131690361, "field 'tvOrderInfo'");
        target.btOrderShowCancel = (android.widget.Button) finder.castView((android.view.View) finder.findRequiredView(source, 2131690371, "field 'btOrderShowCancel'"), 2131690371, "field 'btOrderShowCancel'");
        // The pay button is cast to the app's own button type, so the row layout must use that
        // class under this id for the countdown and finish listener to exist.
        target.btOrderShowPay = (com.elrevan.ticket.show.view.OrderPayButton) finder.castView((android.view.View) finder.findRequiredView(source, 2131690373, "field 'btOrderShowPay'"), 2131690373, "field 'btOrderShowPay'");
        // flMain is the frame that the adapter makes clickable to open an order's detail.
        target.flMain = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, 2131689875, "field 'flMain'"), 2131689875, "field 'flMain'");
        target.tvOrderInfoTime = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690360, "field 'tvOrderInfoTime'"), 2131690360, "field 'tvOrderInfoTime'");
        target.ll_order_show_btn = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, 2131690368, "field 'll_order_show_btn'"), 2131690368, "field 'll_order_show_btn'");
        target.payPriceView = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690370, "field 'payPriceView'"), 2131690370, "field 'payPriceView'");
        target.payPriceLableView = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690369, "field 'payPriceLableView'"), 2131690369, "field 'payPriceLableView'");
        target.orderStatustext = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690374, "field 'orderStatustext'"), 2131690374, "field 'orderStatustext'");
        target.orderStatusView = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690366, "field 'orderStatusView'"), 2131690366, "field 'orderStatusView'");
        // orderBtnLine is used only as a plain View, so it is stored with no cast check.
        target.orderBtnLine = (android.view.View) finder.findRequiredView(source, 2131690372, "field 'orderBtnLine'");
        target.txOrderShowState = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, 2131690376, "field 'txOrderShowState'"), 2131690376, "field 'txOrderShowState'");
    }

    /**
     * Sets to null every field that inject assigned, in the same order, so the holder keeps no
     * references to the row's views after a reset.
     */
    @Override
    public void reset(T target) {
        target.tvOrderShowName = null;
        target.ivOrderShowImg = null;
        target.tvOrderVenueName = null;
        target.tvOrderInfo = null;
        target.btOrderShowCancel = null;
        target.btOrderShowPay = null;
        target.flMain = null;
        target.tvOrderInfoTime = null;
        target.ll_order_show_btn = null;
        target.payPriceView = null;
        target.payPriceLableView = null;
        target.orderStatustext = null;
        target.orderStatusView = null;
        target.orderBtnLine = null;
        target.txOrderShowState = null;
    }
}
