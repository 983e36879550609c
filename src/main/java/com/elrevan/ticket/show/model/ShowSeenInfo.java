/*
 * Serializable record of a show item as displayed: id, picture URLs, title, price range, time and
 * venue, plus int flags for buying, voting and real-name entry.
 */
package com.elrevan.ticket.show.model;

import java.io.Serializable;

public class ShowSeenInfo implements Serializable {


	private static final long serialVersionUID = 1L;
	public String itemId;
	public String itemPic;
	/** 是否需要实名制入场 **/
	public int hasIdnumber;
	public String itemPicFull;
	public String itemTitle; //演出名称
	public int buy;
	public int voteType;
	public String voteTypeName;
	public String onlineId;
	public String priceRange; //票价范围 
	public String showTime; //演出时间
	public String venueName; // 场馆名称

}
