/*
 * Serializable price summary for a ticket selection, with a total, a displayed price, an optional
 * tip and the list of ticket combinations. getTips filters out a literal "false" value.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;
import java.util.List;

public class TicketDiscountInfo implements Serializable{
	
	private int total_price;
	private int show_price;
	private String tips;
	private List<Tickets> ticket_combine;
	
	public int getShow_price() {
		return show_price;
	}
	/**
	 * ticket_combine has a getter but no setter, so it can only be filled by something that writes
	 * the field directly.
	 */
	public List<Tickets> getTicket_combine() {
		return ticket_combine;
	}
	public String getTips() {
		// A tip equal to the string "false" reads as null, so callers can treat it the same as no
		// tip.
		return "false".equals(tips) ? null : tips;
	}
	public int getTotal_price() {
		return total_price;
	}
	public void setShow_price(int show_price) {
		this.show_price = show_price;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}
	
}
