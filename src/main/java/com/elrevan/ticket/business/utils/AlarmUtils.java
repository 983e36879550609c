/*
 * Keeps movie alarms as one JSON document in a private preferences file and removes entries by
 * movie id. removeAlarm calls getAlarmInfo, which parses the document into the shared alarmData
 * field and drops matching entries from it, and then saveAlarmData, which writes that field back.
 * Saving must follow loading because the field is what gets written.
 */
package com.elrevan.ticket.business.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elrevan.ticket.business.data.AlarmData;
import com.elrevan.ticket.business.data.AlarmInfo;

public class AlarmUtils {
	private Context context;
	private SharedPreferences preferences;
	private Gson gson;
	private AlarmData alarmData;
	private AlarmManager alarmManager;
	private static AlarmUtils instance = null;
	private AlarmUtils(Context context){
		this.context = context;
		// Preferences come from the application context, while the alarm service is looked up on
		// the context passed in.
		preferences = this.context.getApplicationContext().getSharedPreferences("wx_alarm_cache_file_name", Context.MODE_PRIVATE);
		gson = new Gson();
		alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The context from the first call is the one kept; contexts passed on later calls are ignored.
	 */
	public static AlarmUtils getInstance(Context context){
		if(instance == null){
			instance = new AlarmUtils(context);
		}
		return instance;
	}
	
	/**
	 * Returns null when the stored string is empty, holds no entries or fails to parse; any
	 * exception is logged and swallowed.
	 */
	private AlarmInfo getAlarmInfo(String movieId) {
		String alarmDataAsString = preferences.getString("wy_alarm_data1", "");
		AlarmInfo alarmInfo = null;
		try {
			if (!TextUtils.isEmpty(alarmDataAsString)) {
				alarmData = gson.fromJson(alarmDataAsString, AlarmData.class);
				if (alarmData != null && alarmData.alarmInfos != null && alarmData.alarmInfos.size() > 0) {
					for (int i = 0, len = alarmData.alarmInfos.size(); i < len; i++) {
						alarmInfo = alarmData.alarmInfos.get(i);
						if (alarmInfo.movieId.equals(movieId)) {
							alarmData.alarmInfos.remove(alarmInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("AlarmUtils", "getAlarmInfo exception!!");
		}
		return alarmInfo;
	}
	
	/**
	 * save alarmData into sharedprefrence
	 * 
	 * @return boolean : success or fail
	 */
	private boolean saveAlarmData(String json) {
		// Serializes the alarmData field as getAlarmInfo left it; commit writes synchronously and
		// its boolean result is returned.
		String s = gson.toJson(alarmData);
		Log.d("AlarmUtils", "remove alram complete");
		return preferences.edit().putString("wy_alarm_data1", s).commit();
	}
	
	// remove alarm
	public void removeAlarm(String movieId){
		AlarmInfo alarmInfo = getAlarmInfo(movieId);
		if(alarmInfo !=null){
			saveAlarmData(alarmInfo.movieId);
		}
	}
}
