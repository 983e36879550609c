/*
 * Holds one reminder's values (keyName, movie name and id, requestCode, alarmTime, time) in public
 * fields; its BaseBean cursor, values and JSON conversions all return null.
 */
package com.elrevan.ticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class AlarmInfo extends BaseBean<AlarmInfo> {

	public String keyName;
	public String movieName;
	public String movieId;
	public int requestCode;
	public long alarmTime;
	public String time;

	@Override
	public AlarmInfo cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public AlarmInfo parseJSON(JSONObject jsonObject) {
		return null;
	}
}
