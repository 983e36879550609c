/*
 * Holds app-wide static values: an app key string, an enabled flag and a race type table built
 * once on first request.
 */
package com.elrevan.ticket.show;

import com.elrevan.ticket.R;

public class Constant {
	public static String getAppKey() {
		String md5 = "YOUR_APP_KEY-";
		return md5;
	}

	public static boolean enabled = false;

	/**
	 * Builds the table on the first call and returns that same array afterwards. Each row is
	 * {code, display name, short label, drawable id as a string}; codes are powers of two from 1
	 * to 512.
	 */
	public static String[][] getRaceTypes() {
		if (raceTypes == null) {
			raceTypes = new String[][] {
					{ "1", "CAA认证A类赛事", "A", R.drawable.reset_race_type_a + "" },
					{ "2", "CAA认证B类赛事", "B", R.drawable.reset_race_type_b + "" },
					{ "4", "CAA金牌赛事", "CAA", R.drawable.reset_race_type_gold + "" },
					{ "8", "CAA银牌赛事", "CAA", R.drawable.reset_race_type_silver + "" },
					{ "16", "CAA铜牌赛事", "CAA", R.drawable.reset_race_type_bronze + "" },
					{ "32", "CAA认证赛道", "道", R.drawable.reset_race_type_cert_track + "" },
					{ "64", "IAAF金标赛事", "IAAF", R.drawable.reset_race_type_gold + "" },
					{ "128", "IAAF银标赛事", "IAAF", R.drawable.reset_race_type_silver + "" },
					{ "256", "IAAF铜标赛事", "IAAF", R.drawable.reset_race_type_bronze + "" },
					{ "512", "AIMS认证赛事", "AIMS", R.drawable.reset_race_type_b + "" } };

		}
		return raceTypes;

	}

	/**
	 * Cache for getRaceTypes; null until its first call.
	 */
	private static String[][] raceTypes = null;
}
