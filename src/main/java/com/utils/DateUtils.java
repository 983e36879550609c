/*
 * Formats, parses and converts date text using a SimpleDateFormat pattern supplied on each call,
 * and maps a day number to a Chinese weekday label. Each method builds its own formatter, and
 * parse failures are logged and returned as an empty string or null instead of being thrown.
 */
package com.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	// 获取星期
	public static String getChineseWeekday(int dayOfWeek) {
		String week = "";
		switch (dayOfWeek) {
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		case 7:
			week = "周日";
			break;
		default:
			break;
		}
		return week;
	}

	/**
	 * Parses with srcFormat, then formats with destFormat, so "14:30" read with "HH:mm" and
	 * written with "h:mm a" gives "2:30 PM" in an English locale; null, empty or unparsable input
	 * returns "".
	 */
	public static String convertDateFormat(String date, String srcFormat,
            String destFormat) {
        String dateStr = "";
        if (date != null && !date.equals("")) {
        	SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);
        	SimpleDateFormat sdf1 = new SimpleDateFormat(destFormat);
            Date tempDate;
            try {
                tempDate = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return dateStr;
            }
            dateStr = sdf1.format(tempDate);
        }
        return dateStr;
    }
	
	/**
	 * Any exception, such as a bad pattern or a null date, is logged and yields "".
	 */
	public static String formatDate(Date date, String format) {
        String dateStr = "";
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat(format);
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }
	
	public static Date parseDate(String date, String format) {
        Date dateObj = null;
        if (date != null && !date.equals("")) {
        	SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
            	dateObj = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return dateObj;
            }
        }
        return dateObj;
    }
}
