/*
 * A value/text pair, held as one option in CustomViewBean's item list.
 */
package com.elrevan.ticket.data.beans;

public class CustomItemBean {
	public String val;
	public String txt;
}
