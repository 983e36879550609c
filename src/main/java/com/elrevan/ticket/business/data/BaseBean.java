package com.elrevan.ticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * A bean that converts itself to and from a database row and JSON.
 */
public abstract class BaseBean<T> {

	public abstract T cursorToBean(Cursor cursor);

	/**
	 * The column names written here must match the ones cursorToBean reads back.
	 */
	public abstract ContentValues beanToValues();

	public abstract JSONObject toJSON();

	public abstract T parseJSON(JSONObject jsonObject);
}
