/*
 * Formats epoch-millisecond timestamps as date-time text with a shared pattern.
 */
package com.elrevan.ticket.show.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayUtil {
	
	/**
	 * Public, static and mutable, so changing it alters the output of every later formatTime call.
	 */
	public static String datePattern="yyyy年M月d日 HH:mm";
	
	public static String formatTime(long utime){
		String stitme = "";
		try {
			
			Date d = new Date(utime);
			// A new formatter is made on each call, so concurrent callers do not share one
			// SimpleDateFormat.
			SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
			stitme = sdf.format(d);
		} catch (Exception e) {
		}
		
		// An exception from formatting is swallowed and the result is then "".
		return stitme;
	}
	

}
