package com.elrevan.ticket.show.model;

/**
 * A price of an area's seat map: the price fields of a no-seat screening plus the colour its seats
 * are drawn in.
 */
public class ItemPrice extends ShowNonSeatInfo.Prices {
	/**
	 * "#RRGGBB", parsed with Color.parseColor.
	 */
	public String color;
}
