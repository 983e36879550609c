/*
 * Pairs a code with its list of details; getDetail is a plain List lookup by position.
 */
package com.elrevan.ticket.business.data;

import java.util.List;

public class SeatInfo {
	public String code;
	public List<SeatInfoDetail> details;

	public String getCode() {
		return code;
	}
	public SeatInfoDetail getDetail(int index) {
		return details.get(index);
	}
}
