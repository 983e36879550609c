/*
 * Serializable record of one seat, with both its display labels and its integer physical row and
 * column.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class ShowSeatInfo implements Serializable {
	public String id;
	public String basisPricesId;
	public String onlyPrefix;
	
	public String displayRow;
	public String displayCol;
	public int physicCol;
	public int physicRow;
	
	public int seatType;
	public String priceColor;
	public int seatStatus;
	
}
