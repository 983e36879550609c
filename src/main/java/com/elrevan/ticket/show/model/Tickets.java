/*
 * Serializable pair of a ticket count and a price id; its only constructor requires both values.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class Tickets implements Serializable{

	public int num = 0;
	public String priceId = "";
	
	
	public Tickets(int num, String priceId) {
		super();
		this.num = num;
		this.priceId = priceId;
	}
	

}
