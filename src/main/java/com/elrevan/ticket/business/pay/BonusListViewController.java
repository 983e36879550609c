/*
 * Wraps a ShowBonusListPop. show places a fresh pop in the container and remembers the selection
 * it was opened with. A tap in the pop builds a new selection, removes the pop and passes both
 * selections to the listener. Only one pop is attached at a time, because show and each tap call
 * dismiss first.
 */
package com.elrevan.ticket.business.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elrevan.ticket.show.view.ShowBonusListPop;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the coupons (or, with type 8, the HI cards) of an order in a list over the payment screen's
 * coupon column, and reports the one chosen.
 */
public class BonusListViewController {

    public interface OnCouponPriceChangedListener {
        /**
         * selecting is the choice just made; selected the one before it.
         */
        void onCouponPriceChanged(ShowBonusListPop pop, SelectedCouponInfo selecting, SelectedCouponInfo selected);
    }

    public static class SelectedCouponInfo {
        public List coupons;
        public List selectedCoupons;
        /**
         * Index of the chosen coupon, -1 when none was picked in the list.
         */
        public int position;

        public SelectedCouponInfo(List coupons, List selectedCoupons, int position) {
            this.coupons = coupons;
            this.selectedCoupons = selectedCoupons;
            this.position = position;
        }
    }

    private final Activity activity;
    private final ViewGroup container;
    private final List coupons;
    private final int type;
    private ShowBonusListPop pop;
    private SelectedCouponInfo selected;
    private OnCouponPriceChangedListener listener;

    public BonusListViewController(Activity activity, ViewGroup container, List coupons, List disabled,
            boolean multiple, int ticketNum, int flags) {
        // Delegates with type 0.
        this(activity, container, coupons, disabled, multiple, ticketNum, flags, 0);
    }

    /**
     * coupons is kept, not copied: the screen refills the list it passed.
     */
    public BonusListViewController(Activity activity, ViewGroup container, List coupons, List disabled,
            boolean multiple, int ticketNum, int flags, int type) {
        this.activity = activity;
        this.container = container;
        // A null list becomes an empty one, so getCoupons and the pop never receive null.
        this.coupons = coupons == null ? new ArrayList() : coupons;
        this.type = type;
    }

    public List getCoupons() {
        return coupons;
    }

    public void setOnCouponPriceChangedListener(OnCouponPriceChangedListener listener) {
        this.listener = listener;
    }

    public void show(SelectedCouponInfo current) {
        show(current, type);
    }

    public void show(SelectedCouponInfo current, int type) {
        // Dismissing first makes repeated show calls replace the pop instead of stacking pops in
        // the container.
        dismiss();
        // Kept so that the next tap can report it as the previous selection.
        selected = current;
        pop = new ShowBonusListPop(activity, coupons, current == null ? null : current.selectedCoupons,
                new ShowBonusListPop.OnCouponClickListener() {
                    @Override
                    public void onCouponClick(int position) {
                        List chosen = new ArrayList();
                        // A negative position means no coupon and gives an empty chosen list.
                        // Position 2 gives a list holding coupons.get(2), and position 2 in the
                        // info.
                        if (position >= 0) {
                            chosen.add(coupons.get(position));
                        }
                        SelectedCouponInfo selecting = new SelectedCouponInfo(coupons, chosen, position);
                        // The pop is captured before dismiss clears the field, so the listener
                        // still receives the pop that was tapped.
                        ShowBonusListPop shown = pop;
                        dismiss();
                        if (listener != null) {
                            listener.onCouponPriceChanged(shown, selecting, selected);
                        }
                    }
                });
        container.addView(pop);
        // dismiss removes the pop but leaves the container's visibility as set here.
        container.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        // True from show until dismiss is called or a coupon is tapped.
        return pop != null;
    }

    public void dismiss() {
        if (pop != null) {
            container.removeView(pop);
            pop = null;
        }
    }
}
