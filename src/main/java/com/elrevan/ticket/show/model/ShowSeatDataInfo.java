/*
 * Serializable container that groups item, area, price and seat data with the user's cart for one
 * seat map. The nested AreaInfo and ItemInfo classes hold only fields.
 */
package com.elrevan.ticket.show.model;

import com.elrevan.ticket.business.data.UserSeatsCarInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowSeatDataInfo implements Serializable {
	public ItemInfo itemInfo;
	public AreaInfo areaInfo;
	public ArrayList<ItemPrice> prices;
	public ArrayList<ShowSeatInfo> seats;
	public UserSeatsCarInfo cart;
	
	public static class  AreaInfo implements Serializable{
		public String name;
		public String screeningsId;
		public String id;
		public String itemId;
		public int noSeat;
		/**
		 * Starts at -1, so a value that is never set can be told apart from 0.
		 */
		public int seatSelectType = -1;
		
	}
	
	public static class  ItemInfo implements Serializable{
		public int orderBuyNum;
	}
}
