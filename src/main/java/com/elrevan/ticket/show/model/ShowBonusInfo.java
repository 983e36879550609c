/*
 * Serializable record of one bonus offer in public fields: text details and link, int amounts and
 * limits, plus type and status codes.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class ShowBonusInfo implements Serializable {

	private static final long serialVersionUID = -3520215392454770196L;

	public String name;
	public String bonusDesc;
	public String id;
	public int offerMoney;
	public int useLimit;
	public String dueTime;
	public String richReminder;
	public int price;
	public int type;
	public int status;
	public String bonusLinkUrl;
}
