/*
 * Carries a list of AlarmInfo entries in a public field; every BaseBean conversion here returns
 * null, so the list is filled and read directly.
 */
package com.elrevan.ticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlarmData extends BaseBean<AlarmData> {

	public ArrayList<AlarmInfo> alarmInfos;

	@Override
	public AlarmData cursorToBean(Cursor cursor) {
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
	public AlarmData parseJSON(JSONObject jsonObject) {
		return null;
	}

}
