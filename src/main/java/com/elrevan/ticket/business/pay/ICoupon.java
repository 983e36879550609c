package com.elrevan.ticket.business.pay;

/**
 * A coupon or HI card offered on the payment screen.
 */
public interface ICoupon {
    String getId();

    /**
     * The batch a HI card belongs to.
     */
    String getValueId();

    /**
     * The card id of a HI card; other coupons have none.
     */
    default String hiCardCid() {
        // Implementations without a card keep this empty default.
        return "";
    }

    String getName();

    /**
     * The amount taken off, in yuan, as text.
     */
    String getPrice();

    String getDate();

    String getViersion();

    String getRuleName();

    int getStatus();
}
