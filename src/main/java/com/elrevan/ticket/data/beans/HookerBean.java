/*
 * Holds code and message strings, empty by default, plus a HookerData that stays null until
 * assigned.
 */
package com.elrevan.ticket.data.beans;

public class HookerBean {
	public String code = "";
	public String message = "";
	public HookerData data;

	public static class HookerData {
		public String hookerDone = "";
		public String hookerParam = "";
	}
}
