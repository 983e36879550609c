/*
 * Public-field bag of show-listing query parameters: city, type ids, paging and day count as
 * strings, and an optional time window as nullable Longs.
 */
package com.elrevan.ticket.show.model;

import com.pribero.sdk.build.UnProguardable;

public class ShowItemQuery implements UnProguardable {
	
	public String cityName;
	public String itemTypeId;	
	public String recommend;
	public String curpage ;
	public String pagesize;
	public String itemTypePid;
	public String dateCount;
	public boolean allPlatform;
	public Long showStartTime;
	public Long showEndTime;
	public String valve;

}
