/*
 * Serializable record of one show section, mirroring snake_case field names, with prices keyed by
 * string. getH5SeatAllUrl builds the full seat-page address from the app's web base, the relative
 * h5SeatUrl and an app-version parameter.
 */
package com.elrevan.ticket.show.model;

import android.text.TextUtils;

import com.utils.DeviceUtil;
import com.utils.MethodUtils;
import com.elrevan.ticket.QQMovieTicketApp;
import com.elrevan.ticket.net.show.AppNetConstant;

import java.io.Serializable;
import java.util.Map;

public class ShowSectionInfo implements Serializable {
	private static final long serialVersionUID = 2216597945116351721L;
	public int stop_buy_type;
	public String show_id;
	public String show_name;
	/**
	 * Boxed Long, so this start time, show_end_time and grab_start_time can be null, unlike the
	 * primitive fields.
	 */
	public Long show_start_time;
	public Long show_end_time;
	public boolean is_pause;
	public int seat_type;
	public int seat_person;
	public boolean has_id_number;
	public int id_max_num;
	public int[] delivery_types;	  
	public Map<String, Price> prices;
	public String h5SeatUrl;
	public boolean is_answer;
	public String problem_sys_id;
	public Long grab_start_time;
	public int area_width;
	public int area_height;

	/**
	 * Returns an empty string when h5SeatUrl is empty or when building the address throws, so
	 * callers always get a non-null result.
	 */
	public String getH5SeatAllUrl() {
		try {
			if (!TextUtils.isEmpty(h5SeatUrl)) {
				String versionString = "";
				// Without an app instance the version parameter stays empty, and the base and path
				// are still joined.
				if (QQMovieTicketApp.getInstance() != null) {
					versionString = "appVersion="+ DeviceUtil.getVersionName(QQMovieTicketApp.getInstance());
				}
				// Base and relative path are joined by plain string concatenation, so the slash
				// between them has to come from the values themselves.
				return MethodUtils.appendParam(AppNetConstant.getUrlWebBase(null)+ h5SeatUrl, versionString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static class Price implements Serializable {
		private static final long serialVersionUID = 2216597945116351721L;
		public String price_level;
		public String show_nane;
		public String price_id;
		public int ticket_num;
		public int ticket_price;
		public int stock_num;
		public int order_buy_num;
		public String basis_price_id;
		public int bp_type;
		public String color;
		public int price_status;
	}
}
