/*
 * Plain serializable holder for one screening's purchase settings, with a nested list of price
 * entries; it has no logic, and each field is public so it can be filled and read directly.
 */
package com.elrevan.ticket.show.model;

import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class ShowNonSeatInfo implements UnProguardable , Serializable{

	public String screeningsId;
	public String screeningsName;
	public long showStartTime;
	public long showEndTime;
	public int stopBuyType;
	public int seatType;
	public int seatPerson;
	public int idMaxNum;
	public boolean hasIdNumber;
	public List<Integer> deliveryTypes;
	public List<Prices> prices;
	public boolean isPause;
	
	public static class Prices implements Serializable{
		public String basisPriceId;
		public String priceLevel;
		public String showNane;
		public String priceId;
		/**
		 * Prices starts with ticketNum 1, limitType 0 and an empty tip, so these values stay
		 * unless something overwrites them after construction.
		 */
		public int ticketNum = 1;
		public int ticketPrice;
		public int stockNum;
		public int orderBuyNum;
		public int bpType;
		public int limitType = 0;
		public String tip = "";
		public List<CashPledge> params;

		
	}
}
