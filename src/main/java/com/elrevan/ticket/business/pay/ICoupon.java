package com.elrevan.ticket.business.pay;

/**
 * A coupon the order screen can apply: a presell ticket, a bonus or a HI card.
 */
public interface ICoupon {
	String getId();

	String getName();

	/**
	 * The amount it takes off, as the coupon states it.
	 */
	String getPrice();

	/**
	 * Its end date.
	 */
	String getDate();

	String getViersion();

	String getRuleName();

	int getStatus();
}
