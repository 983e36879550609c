/*
 * Maps the SEARCH_HISTORY table: the search text itself is the primary key, so each distinct text
 * keeps one row, with its lasttime as a primitive long.
 */
package com.elrevan.ticket.business.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class SearchHistoryDao extends AbstractDao<Object, String> {

	public static class Properties {
		public final static Property content=new Property(0, String.class, "content", true, "CONTENT");
		public final static Property lasttime=new Property(1, long.class , "lasttime", false, "LASTTIME");
	}
	public final static String TABLENAME = "SEARCH_HISTORY";
}
